/*
 * Presenter for the Me screen that adds nothing to its base class.
 */
package au.com.bratebex.app.ui.me;

import au.com.bratebex.app.ui.presenters.Presenter;

/**
 * Me Presenter
 */
public class MePresenter extends Presenter {

    MePresenter() {
    }
}
