package au.com.bratebex.saved.properties;

import android.net.Uri;
import android.support.v4.app.LoaderManager;

import au.com.bratebex.dagger.module.BaseFragmentModule;

/**
 * Hands the fragment, as the view, and the uri of the list it shows (shortlist or history) to the
 * presenter.
 */
public class SavedPropertiesPresenterModule extends BaseFragmentModule {
    protected final SavedPropertiesContract.View view;
    protected final Uri uri;

    SavedPropertiesPresenterModule(SavedPropertiesFragment fragment, Uri uri) {
        super(fragment);
        this.view = fragment;
        this.uri = uri;
    }

    LoaderManager provideLoaderManager() {
        // Uses the fragment's LoaderManager, so loaders follow that fragment's lifecycle.
        return fragment.getLoaderManager();
    }

    Uri provideUri() {
        return uri;
    }

    SavedPropertiesContract.View provideView() {
        return view;
    }
}
