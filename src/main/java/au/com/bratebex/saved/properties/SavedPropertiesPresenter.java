/*
 * Loads the shortlist or the history list for the saved-properties screen with an AsyncTaskLoader
 * and hands the rows to the view as display items. loadItems, refreshItems and loadMore all drive
 * loader id 0; onCreateLoader records whether the new loader fetches remotely, and onLoadFinished
 * keeps the server's next page token only from such a loader. The loading and fetchingRemote flags
 * are set when a load starts or is created and cleared when it finishes or resets, all on the
 * loader callbacks' thread. On a background thread, the loader may first merge one page of
 * bookmarks into the local shortlist, then query the local rows.
 */
package au.com.bratebex.saved.properties;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import au.com.bratebex.app.ui.models.DisplayRecognizable;
import au.com.bratebex.data.AppContract;
import au.com.bratebex.data.DataUtil;
import au.com.bratebex.data.ShortlistHandler;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.LogUtils;

import com.selmelia.regional.ApiClient;
import com.selmelia.regional.search.PeopleApi;
import com.selmelia.regional.search.Search;
import com.selmelia.regional.search.model.Bookmark;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives a single loader with id 0 that reads the local list at the uri (shortlist or history).
 * With "arg_fetch_remote" set on the shortlist, the loader first reads one page of the user's
 * bookmarks from the server into the local shortlist; the next page token is kept for loadMore.
 */
class SavedPropertiesPresenter implements LoaderManager.LoaderCallbacks<List<DisplayRecognizable>> {

    private static final String TAG = LogUtils.tagFor(SavedPropertiesPresenter.class);

    /**
     * A boolean argument key, read by onCreateLoader and by the guard in refreshItems.
     */
    static final String ARG_FETCH_REMOTE = "arg_fetch_remote";
    /**
     * The server page token. It is null for the first page.
     */
    private static final String ARG_PAGE_TOKEN = "arg_page_token";

    /**
     * The projection. The index comments match the cursor.getX indices in loadInBackground, so
     * reordering one means changing the other.
     */
    private static final String[] COLUMNS = {
            "property_kind",        // 0
            "property_id",          // 1
            "property_title",       // 2
            "property_subtitle",    // 3
            "property_channel_id",  // 4
            "property_min_price",   // 5
            "property_max_price",   // 6
            "property_address",     // 7
            "property_type",        // 8
            "property_bedroom",     // 9
            "property_bathroom",    // 10
            "property_carpark",     // 11
            "property_cover",       // 12
            "property_tier",        // 13
            "shortlist_deleted"     // 14
    };

    private final Context context;
    private final LoaderManager loaderManager;
    private final SavedPropertiesContract.View view;
    private final Uri uri;
    private final AccountUtil accountUtil;
    private final ApiClient apiClient;

    private boolean loading;
    private boolean fetchingRemote;
    /**
     * A null token means no further page. Only loaders that fetch remotely replace it.
     */
    private String nextPageToken;

    SavedPropertiesPresenter(Context context,
                             LoaderManager loaderManager,
                             SavedPropertiesContract.View view,
                             Uri uri,
                             AccountUtil accountUtil,
                             ApiClient apiClient) {
        this.context = context;
        this.loaderManager = loaderManager;
        this.view = view;
        this.uri = uri;
        this.accountUtil = accountUtil;
        this.apiClient = apiClient;
    }

    /**
     * loading is set before initLoader because a loader that already holds data may report at
     * once, which clears it again.
     */
    public void loadItems(Bundle args) {
        loading = true;
        view.showLoading(true);
        // Reuses a loader that already exists with id 0, along with its last result.
        loaderManager.initLoader(0, args, this);
    }

    /**
     * args is read only while a remote fetch runs, so it may be null only when none does. For
     * example, a plain refresh during a loadMore is ignored, but another remote request restarts
     * the loader and replaces the running one.
     */
    public void refreshItems(Bundle args) {
        // A running fetch from the server reads the local rows again when it ends, so a local
        // reload meanwhile would only drop the next page token it brings.
        if (fetchingRemote && !args.getBoolean(ARG_FETCH_REMOTE, false)) {
            return;
        }
        loading = true;
        view.showLoading(true);
        loaderManager.restartLoader(0, args, this);
    }

    /**
     * This is true only after a remote page has returned a token.
     */
    public boolean hasMore() {
        return nextPageToken != null;
    }

    /**
     * Reads the next page of bookmarks from the server into the local shortlist, then reloads.
     */
    public void loadMore() {
        Bundle args = new Bundle();
        args.putBoolean(ARG_FETCH_REMOTE, true);
        args.putString(ARG_PAGE_TOKEN, nextPageToken);
        // The remote flag means this request always gets past the running-fetch guard.
        refreshItems(args);
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public Loader<List<DisplayRecognizable>> onCreateLoader(int id, Bundle args) {
        // Null arguments, as from loadItems(null), give a local-only load with no page token.
        boolean fetchRemote = args != null && args.getBoolean(ARG_FETCH_REMOTE, false);
        String pageToken = args != null ? args.getString(ARG_PAGE_TOKEN) : null;
        // This is set for every new loader, so a local-only loader clears a flag left from a
        // remote one.
        fetchingRemote = fetchRemote;
        return new SavedPropertiesLoader(context, uri, accountUtil, apiClient, fetchRemote, pageToken);
    }

    @Override
    public void onLoadFinished(Loader<List<DisplayRecognizable>> loader, List<DisplayRecognizable> data) {
        SavedPropertiesLoader savedPropertiesLoader = (SavedPropertiesLoader) loader;
        // A local reload leaves the previous token alone; if page 1 returned token T, hasMore
        // stays true after a plain refresh.
        if (savedPropertiesLoader.fetchRemote) {
            nextPageToken = savedPropertiesLoader.nextPageToken;
        }
        loading = false;
        // Only one loader id exists, so any finished load ends the fetch state.
        fetchingRemote = false;
        view.showLoading(false);
        view.displayItems(data);
    }

    @Override
    public void onLoaderReset(Loader<List<DisplayRecognizable>> loader) {
        // A reset hides the progress only; the view keeps the items it was last given.
        loading = false;
        fetchingRemote = false;
        view.showLoading(false);
    }

    /**
     * Fetches a page of bookmarks when asked, then reads the local rows into display items.
     */
    private static class SavedPropertiesLoader extends AsyncTaskLoader<List<DisplayRecognizable>> {

        private final Uri uri;
        private final AccountUtil accountUtil;
        private final ApiClient apiClient;
        private final boolean fetchRemote;
        private final String pageToken;
        // Written on the loader's background thread, read once the result is delivered.
        private volatile String nextPageToken;

        SavedPropertiesLoader(Context context, Uri uri, AccountUtil accountUtil, ApiClient apiClient,
                              boolean fetchRemote, String pageToken) {
            super(context);
            this.uri = uri;
            this.accountUtil = accountUtil;
            this.apiClient = apiClient;
            this.fetchRemote = fetchRemote;
            this.pageToken = pageToken;
        }

        @Override
        protected void onStartLoading() {
            // Every start runs loadInBackground again, so a remote loader that starts again
            // fetches its page again.
            forceLoad();
        }

        @Override
        public List<DisplayRecognizable> loadInBackground() {
            // On history, or when logged out, the remote flag does nothing; nextPageToken stays
            // null, and onLoadFinished then ends the paging.
            boolean shortlist = uri.equals(AppContract.Shortlist.shortlistUri);
            if (fetchRemote && shortlist && accountUtil.isLoggedIn()) {
                fetchBookmarks();
            }

            // The shortlist hides soft-deleted rows; history marks a row starred when its
            // shortlist row exists and is not deleted.
            Cursor cursor = getContext().getContentResolver().query(uri, COLUMNS,
                    shortlist ? "shortlist_deleted = ?" : null,
                    shortlist ? new String[]{"0"} : null,
                    shortlist ? AppContract.Shortlist.sortOrder : "history_created_time DESC");
            List<DisplayRecognizable> items = new ArrayList<>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Column 4 is turned into a channel name and null prices become 0. On the
                    // shortlist, every row read has column 14 equal to 0, so each row counts as
                    // shortlisted.
                    items.add(new DisplayRecognizable.Builder()
                            .kind(cursor.getString(0))
                            .id(cursor.getString(1))
                            .title(cursor.getString(2))
                            .subtitle(cursor.getString(3))
                            .priceType(AppContract.channelNameOf(cursor.getInt(4)))
                            .minPrice(cursor.isNull(5) ? 0 : cursor.getDouble(5))
                            .maxPrice(cursor.isNull(6) ? 0 : cursor.getDouble(6))
                            .address(cursor.getString(7))
                            .type(cursor.getString(8))
                            .bedroom(cursor.getString(9))
                            .bathroom(cursor.getString(10))
                            .carpark(cursor.getString(11))
                            .cover(cursor.getString(12))
                            .tier(cursor.getInt(13))
                            .shortlisted(!cursor.isNull(14) && cursor.getInt(14) == 0)
                            .build());
                }
                // A null cursor leaves the list empty, so the result is never null.
                DataUtil.closeCursor(cursor);
            }
            return items;
        }

        /**
         * A failed page keeps the local rows and ends the paging.
         */
        private void fetchBookmarks() {
            try {
                // This blocks on the loader's background thread and runs before the local query,
                // so the merged rows are included.
                PeopleApi.BookmarksResult result = Search.peopleApi
                        .getCurrentPersonBookmarks(apiClient, pageToken).execute();
                // The token is set before the merge. If the merge throws, the catch below resets
                // it.
                nextPageToken = result.getNextPageToken();
                List<Bookmark> bookmarks = result.getBookmarks();
                if (bookmarks != null) {
                    // The bookmarks, keyed by property id, are written into the local shortlist
                    // through the content resolver.
                    ShortlistHandler.syncShortlists(getContext().getContentResolver(),
                            ShortlistHandler.mapByPropertyId(bookmarks), false, true);
                }
            } catch (Exception e) {
                LogUtils.logVerbose(TAG, "fetchBookmarks failed", e);
                // Any failure, whether from the request or the merge, sets hasMore to false, and
                // the local query still runs.
                nextPageToken = null;
            }
        }
    }
}
