/*
 * Holds the fragment as the contract view and the title list for the presenter. The provide
 * factories read these fields on each get().
 */
package au.com.bratebex.directory.place;

import au.com.bratebex.dagger.module.BaseFragmentModule;

import java.util.List;

public class DirectorySearchPlacePresenterModule extends BaseFragmentModule {
    protected final DirectorySearchPlaceContract.View view;
    protected final List<String> data;

    public DirectorySearchPlacePresenterModule(DirectorySearchPlaceFragment view, List<String> data) {
        super(view);
        this.view = view;
        this.data = data;
    }

    DirectorySearchPlaceContract.View provideView() {
        return view;
    }

    List<String> provideData() {
        return data;
    }
}
