/*
 * Presenter that only keeps the directory home view passed to its constructor.
 */
package au.com.bratebex.directory;

import au.com.bratebex.app.ui.presenters.Presenter;

public class DirectoryHomePresenter extends Presenter {

    private DirectoryHomeContract.View view;

    DirectoryHomePresenter(DirectoryHomeContract.View view) {
        this.view = view;
    }
}
