/*
 * Dagger module holding the fragment as the contract view, which the view factory hands to the
 * presenter. It also passes the fragment to BaseFragmentModule.
 */
package au.com.bratebex.directory.suggestion;

import au.com.bratebex.dagger.module.BaseFragmentModule;

public class DirectorySuggestionPresenterModule extends BaseFragmentModule {
    protected final DirectorySuggestionContract.View view;

    DirectorySuggestionPresenterModule(DirectorySuggestionFragment fragment) {
        super(fragment);
        this.view = fragment;
    }

    DirectorySuggestionContract.View getView() {
        return view;
    }
}
