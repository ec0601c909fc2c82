/*
 * Dagger module that takes the directory home fragment and supplies it as the contract view;
 * provideView returns that same stored fragment.
 */
package au.com.bratebex.directory;

import au.com.bratebex.dagger.module.BaseFragmentModule;

public class DirectoryHomePresenterModule extends BaseFragmentModule {

    protected final DirectoryHomeContract.View view;

    public DirectoryHomePresenterModule(DirectoryHomeFragment fragment) {
        super(fragment);
        view = fragment;
    }

    DirectoryHomeContract.View provideView() { return view; }
}
