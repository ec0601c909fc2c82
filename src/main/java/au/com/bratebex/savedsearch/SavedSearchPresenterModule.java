/*
 * Keeps the SavedSearchFragment both as the base module's fragment and as the presenter's view,
 * and hands out that fragment's own LoaderManager.
 */
package au.com.bratebex.savedsearch;

import android.support.v4.app.LoaderManager;

import au.com.bratebex.dagger.module.BaseFragmentModule;
import au.com.bratebex.saved.searches.SavedSearchContract;
import au.com.bratebex.saved.searches.SavedSearchFragment;

/**
 * Used to provide @objects that are scoped to {@link au.com.bratebex.saved.searches.SavedSearchFragment}.
 */
public class SavedSearchPresenterModule extends BaseFragmentModule {

    protected final SavedSearchContract.View view;

    public SavedSearchPresenterModule(SavedSearchFragment fragment) {
        super(fragment);
        this.view = fragment;
    }

    LoaderManager provideLoaderManager() {
        // The component reaches this through a DoubleCheck, so it runs once per component.
        return fragment.getLoaderManager();
    }

    SavedSearchContract.View getView() {
        return view;
    }
}
