/*
 * Binds a saved-search view to a cursor loader kept under id 0 in the given LoaderManager.
 * startLoading or refresh turns the refresh indicator on and starts the loader. The LoaderManager
 * then calls onCreateLoader to build a SavedSearchLoader, and onLoadFinished when a cursor is
 * ready. That cursor goes to the view, and the indicator stays on while the loader still reports
 * loading.
 */
package au.com.bratebex.saved.searches;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

class SavedSearchPresenter implements LoaderManager.LoaderCallbacks<Cursor> {

    private final LoaderManager loaderManager;
    private final Context context;

    private SavedSearchContract.View view;

    SavedSearchPresenter(final Context context,
                                final LoaderManager loaderManager,
                                final SavedSearchContract.View view) {
        this.context = context;
        this.loaderManager = loaderManager;
        this.view = view;
    }

    public void startLoading() {
        view.showRefreshing(true);
        // initLoader reuses an existing loader 0 and its last result, while refresh uses
        // restartLoader, which discards it and loads afresh.
        loaderManager.initLoader(0, null, this);
    }

    public void refresh() {
        view.showRefreshing(true);
        loaderManager.restartLoader(0, null, this);
    }

    public boolean isLoading() {
        Loader<Cursor> loader = loaderManager.getLoader(0);
        // With no loader registered yet, this counts as loading; the cast requires whatever sits
        // under id 0 to be a SavedSearchLoader.
        return loader == null || ((SavedSearchLoader) loader).isLoading();
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, Bundle args) {
        return new SavedSearchLoader(context);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        showResults(loader, cursor);
    }

    public void showResults(Loader<Cursor> loader, Cursor cursor) {
        view.showRefreshing(isLoading());
        view.showSavedSearches(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        view.showRefreshing(false);
    }
}
