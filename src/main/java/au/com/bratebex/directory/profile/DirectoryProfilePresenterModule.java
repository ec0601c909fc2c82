/*
 * Holds the fragment's view, a channel id, a lister id and an array of property adapters, all
 * passed in once at construction. Each package-private provide method returns its stored value
 * unchanged, so the dependency graph can hand these values to the presenter.
 */
package au.com.bratebex.directory.profile;

import android.util.SparseArray;

import au.com.bratebex.dagger.module.BaseFragmentModule;

public class DirectoryProfilePresenterModule extends BaseFragmentModule {

    private final DirectoryProfileContract.View view;
    private final int channelId;
    private final String listerId;
    private final SparseArray<DirectoryProfilePropertyAdapter> propertyAdapters;

    /**
     * The same fragment is both the contract view returned by provideView and the argument passed
     * to the base module.
     */
    public DirectoryProfilePresenterModule(DirectoryProfileFragment view,
            int channelId,
            String listerId,
            SparseArray<DirectoryProfilePropertyAdapter> propertyAdapters) {
        super(view);

        this.view = view;
        this.channelId = channelId;
        this.listerId = listerId;
        this.propertyAdapters = propertyAdapters;
    }

    DirectoryProfileContract.View provideView() {
        return view;
    }

    int provideChannelId() {
        return channelId;
    }

    String provideListerId() {
        return listerId;
    }

    SparseArray<DirectoryProfilePropertyAdapter> providePropertyAdapters() {
        return propertyAdapters;
    }
}
