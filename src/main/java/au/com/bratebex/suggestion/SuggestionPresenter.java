/*
 * Connects the suggestion view to a SuggestionLoader kept under loader id 0. The constructor
 * registers the loader with initLoader, and search and reload forward to it. The LoaderCallbacks
 * pass each result cursor to the view together with the loader's loading state. isLoading and
 * isDone answer for the view by asking the same loader.
 */
package au.com.bratebex.suggestion;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.selmelia.regional.ApiClient;

class SuggestionPresenter implements LoaderManager.LoaderCallbacks<Cursor>, SuggestionContract.UserActionListener {
    private Context context;
    private LoaderManager loaderManager;
    private SuggestionContract.View view;
    private ApiClient apiClient;

    SuggestionPresenter(Context context, LoaderManager loaderManager, SuggestionContract.View view, ApiClient apiClient) {
        this.context = context;
        this.loaderManager = loaderManager;
        this.view = view;
        this.apiClient = apiClient;
        // Registering here lets getLoader(0) in the other methods find the loader built by
        // onCreateLoader, which is why the casts to SuggestionLoader hold.
        this.loaderManager.initLoader(0, null, this);
    }

    public void search(String query) {
        // The indicator is shown at once, even though the load itself waits for the loader's 200
        // ms debounce.
        view.showLoading(true);
        SuggestionLoader loader = (SuggestionLoader) loaderManager.<Cursor>getLoader(0);
        if (loader != null) {
            loader.updateQuery(query);
        }
    }

    public void reload() {
        Loader loader = loaderManager.getLoader(0);

        if (loader != null) {
            loader.forceLoad();
        }
    }

    @Override
    public boolean isLoading() {
        SuggestionLoader loader = (SuggestionLoader) loaderManager.<Cursor>getLoader(0);
        // Without a loader, both this check and isDone report true.
        return loader == null || loader.isLoading();
    }

    @Override
    public boolean isDone() {
        SuggestionLoader loader = (SuggestionLoader) loaderManager.<Cursor>getLoader(0);
        return loader == null || loader.isDone();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new SuggestionLoader(context, apiClient);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        deliverResults(loader, cursor);
    }

    public void deliverResults(Loader<Cursor> loader, Cursor cursor) {
        view.showSuggestions(cursor);
        // The loader clears its flag before delivering, so this call normally passes false and
        // hides the indicator.
        view.showLoading(isLoading());
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        view.showLoading(false);
    }

}
