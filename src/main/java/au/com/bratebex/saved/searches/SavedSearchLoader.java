/*
 * Loads every saved-search row from the saved-search content URI in the fixed PROJECTION column
 * order, with no selection or sort order. A loading flag tracks whether a result is still pending.
 * It is true from construction and while a background query runs, and false once a cursor is
 * delivered or loading is stopped or reset; isLoading reports it.
 */
package au.com.bratebex.saved.searches;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import au.com.bratebex.data.AppContract;
import au.com.bratebex.utils.LogUtils;

class SavedSearchLoader extends CursorLoader {
    @SuppressWarnings("unused")
    private static final String logTag = LogUtils.tagFor(SavedSearchLoader.class);

    private boolean loading;

    SavedSearchLoader(Context context) {
        super(context, AppContract.SavedSearch.savedSearchUri, SavedSearchQuery.PROJECTION, null, null, null);

        loading = true;
    }

    @Override
    public Cursor loadInBackground() {
        loading = true;
        return super.loadInBackground();
    }

    @Override
    public void deliverResult(Cursor data) {
        loading = false;
        super.deliverResult(data);
    }

    @Override
    protected void onStopLoading() {
        loading = false;
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Reset also stops loading, which clears the flag and cancels any running query.
        onStopLoading();
    }

    boolean isLoading() {
        return loading;
    }

    interface SavedSearchQuery {
        /**
         * Column order matters: the fragment reads columns by index (1 search_id, 2 channel, 19
         * history title), so inserting or reordering entries changes what every row shows.
         */
        String[] PROJECTION = {
                "_id",
                "search_id",
                "search_channel",
                "search_property_type",
                "search_min_price",
                "search_max_price",
                "search_min_built_up",
                "search_max_built_up",
                "search_min_land_area",
                "search_max_land_area",
                "search_floor_zone",
                "search_furnishing",
                "search_min_bedroom",
                "search_max_bedroom",
                "search_min_bathroom",
                "search_max_bathroom",
                "search_min_carpark",
                "search_max_carpark",
                "suggestion_history_id",
                "suggestion_history_title",
                "suggestion_history_subtitle",
                "suggestion_history_label",
                "suggestion_history_type"
        };
    }
}
