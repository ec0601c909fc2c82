/*
 * Supplies the fragment-bound parts of the suggestion graph: the fragment's LoaderManager and the
 * fragment itself as the view.
 */
package au.com.bratebex.suggestion;

import android.support.v4.app.LoaderManager;

import au.com.bratebex.dagger.module.BaseFragmentModule;

public class SuggestionPresenterModule extends BaseFragmentModule {
    protected final SuggestionContract.View view;

    SuggestionPresenterModule(SuggestionFragment suggestionFragment) {
        super(suggestionFragment);
        // The same fragment serves as the view, so it must implement SuggestionContract.View.
        this.view = suggestionFragment;
    }

    LoaderManager provideLoaderManager() {
        return fragment.getLoaderManager();
    }

    SuggestionContract.View getView() {
        return view;
    }
}
