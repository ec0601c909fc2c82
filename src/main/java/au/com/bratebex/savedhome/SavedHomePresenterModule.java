/*
 * Passes the fragment to the base module and also keeps it as the SavedHomeView, so the view
 * factory hands that same fragment to the presenter.
 */
package au.com.bratebex.savedhome;

import au.com.bratebex.dagger.module.BaseFragmentModule;
import au.com.bratebex.saved.SavedHomeFragment;
import au.com.bratebex.saved.SavedHomeView;

/**
 * Used to provide @objects that are scoped to {@link au.com.bratebex.saved.SavedHomeFragment}.
 */
public class SavedHomePresenterModule extends BaseFragmentModule
{
    protected final SavedHomeView view;

    public SavedHomePresenterModule(SavedHomeFragment fragment) {
        super(fragment);
        this.view = fragment;
    }

    SavedHomeView getView() {
        return view;
    }
}
