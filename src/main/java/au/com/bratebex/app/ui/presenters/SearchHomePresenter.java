/*
 * Presenter subtype with no behaviour of its own; its package-private constructor means only code
 * in this package can create one.
 */
package au.com.bratebex.app.ui.presenters;

public class SearchHomePresenter extends Presenter {

    SearchHomePresenter() {

    }
}
