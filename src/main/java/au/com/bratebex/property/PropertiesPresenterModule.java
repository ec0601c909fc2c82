/*
 * Dagger module for the properties screen. It keeps the hosting fragment, which also acts as the
 * view, along with the optional query and saved search id, and hands these and the fragment's
 * LoaderManager to the presenter's dependencies.
 */
package au.com.bratebex.property;

import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;

import au.com.bratebex.dagger.module.BaseFragmentModule;

import com.selmelia.regional.search.query.Query;

public class PropertiesPresenterModule extends BaseFragmentModule {
    protected final PropertiesContract.View view;
    protected final Query query;
    protected final String savedSearchId;

    PropertiesPresenterModule(PropertiesFragment fragment, @Nullable Query query, @Nullable String savedSearchId) {
        super(fragment);
        this.view = fragment;
        this.query = query;
        this.savedSearchId = savedSearchId;
    }

    /**
     * Reads from the fragment on every call instead of storing the LoaderManager.
     */
    LoaderManager provideLoaderManager() {
        return fragment.getLoaderManager();
    }

    @Nullable
    Query provideQuery() {
        return query;
    }

    @Nullable
    String provideSavedSearchId() {
        return savedSearchId;
    }

    PropertiesContract.View provideView() {
        return view;
    }
}
