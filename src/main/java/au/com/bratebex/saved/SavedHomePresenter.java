/*
 * Presenter whose only job is to ask its view to build the pager when onViewCreated is called.
 */
package au.com.bratebex.saved;

import au.com.bratebex.app.ui.presenters.Presenter;

public class SavedHomePresenter extends Presenter {

    private SavedHomeView view;

    SavedHomePresenter(SavedHomeView view) {
        this.view = view;
    }


    @Override
    public void onViewCreated() {
        view.setupViewPager();
    }
}
