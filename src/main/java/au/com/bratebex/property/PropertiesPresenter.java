/*
 * Mediates between a properties view and one loader with id 0. It feeds the query, location, saved
 * search id, page token and current results into a PropertiesLoader, then pushes each loaded list
 * back to the view. The setters only store values, which take effect the next time onCreateLoader
 * runs: on the first loadProperties or on reloadProperties. The status getters read the latest
 * loader and fall back to fixed answers while none exists yet.
 */
package au.com.bratebex.property;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.selmelia.regional.ApiClient;
import com.selmelia.regional.common.data.Recognizable;
import com.selmelia.regional.search.query.Query;

import java.util.List;

class PropertiesPresenter implements PropertiesContract.UserActionListener,
                                     LoaderManager.LoaderCallbacks<List<Recognizable>> {

    private LoaderManager loaderManager;
    private PropertiesContract.View view;
    private Query query;
    private String nextPageToken;
    private String savedSearchId;
    private Context context;
    private ApiClient apiClient;
    /**
     * Latest loader, set in onCreateLoader and again whenever the LoaderManager reports back. It
     * is null until the first onCreateLoader, so every getter checks it first.
     */
    private PropertiesLoader loader;
    private List<Recognizable> recognizables;
    private Location location;

    PropertiesPresenter(Context context,
                        LoaderManager loaderManager,
                        PropertiesContract.View view,
                        @Nullable String savedSearchId,
                        ApiClient apiClient,
                        @Nullable Query query) {
        this.context = context;
        this.loaderManager = loaderManager;
        this.view = view;
        this.savedSearchId = savedSearchId;
        this.apiClient = apiClient;
        this.query = query;
    }

    /**
     * initLoader reuses a live loader with id 0 when there is one, so a query or location set
     * after that is ignored here; reloadProperties is needed to apply it.
     */
    public void loadProperties() {
        view.showLoading(true);
        loaderManager.initLoader(0, null, this);
    }

    public void reloadProperties() {
        // Throws away the current loader so onCreateLoader builds a new one from the current
        // query, location, next page token and recognizables.
        loaderManager.restartLoader(0, null, this);
    }

    /**
     * Runs the existing loader again with the parameters it was built with; does nothing before
     * the first onCreateLoader.
     */
    public void refreshProperties() {
        if (loader != null) {
            loader.forceLoad();
        }
    }

    @Override
    public boolean hasNextPage() {
        return loader != null && loader.hasNextPage();
    }

    /**
     * Returns true while no loader exists, so the state before the first load counts as loading.
     */
    @Override
    public boolean isLoading() {
        return loader == null || loader.isLoading();
    }

    /**
     * Also returns true while no loader exists, the same fallback as isLoading.
     */
    @Override
    public boolean hasError() {
        return loader == null || loader.hasError();
    }

    public String getSearchName() {
        return loader != null ? loader.getTitle() : null;
    }

    public Query getQuery() {
        return loader != null ? loader.getQuery() : null;
    }

    /**
     * This setter and the ones for location, recognizables and next page token only store the
     * value; a loader that is already running keeps its own copy until onCreateLoader builds a new
     * one.
     */
    public void setQuery(Query query) {
        this.query = query;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getNextPageToken() {
        return loader != null ? loader.getNextPageToken() : null;
    }

    public void setRecognizables(List<Recognizable> recognizables) {
        this.recognizables = recognizables;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    public String getErrorTitle() {
        return loader != null ? loader.getErrorTitle() : null;
    }

    @Override
    public String getErrorMessage() {
        return loader != null ? loader.getErrorMessage() : null;
    }

    /**
     * Only id 0 is ever requested, so id and args are not read. The field is replaced at once, so
     * the getters see the new loader before any result arrives.
     */
    @Override
    public Loader<List<Recognizable>> onCreateLoader(int id, Bundle args) {
        loader = new PropertiesLoader(context,
                location,
                savedSearchId,
                query,
                apiClient,
                recognizables,
                nextPageToken);
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<List<Recognizable>> loader, List<Recognizable> data) {
        showResults(loader, data);
    }

    /**
     * Keeps the field pointing at the reset loader instead of clearing it, and turns off the
     * loading indicator.
     */
    @Override
    public void onLoaderReset(Loader<List<Recognizable>> loader) {
        this.loader = (PropertiesLoader) loader;
        view.showLoading(false);
    }

    /**
     * The loading indicator is set from the loader's own state after the list is shown, so it
     * stays on if the loader still reports loading.
     */
    public void showResults(Loader<List<Recognizable>> loader, List<Recognizable> response) {
        this.loader = (PropertiesLoader) loader;
        view.showProperties(response);
        view.showLoading(isLoading());
    }
}
