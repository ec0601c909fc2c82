/*
 * Loads search suggestions into one Cursor by reading matching rows from the local suggestion
 * history and appending remote suggestions from the suggestions API. updateQuery debounces query
 * changes and schedules a forced load. loadInBackground then runs the local query and the remote
 * call on the loader's background thread and merges the results. The loading and firstLoad flags
 * are shared between the main-thread callbacks and the background load, and the presenter reads
 * them through isLoading and isDone.
 */
package au.com.bratebex.suggestion;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.os.Handler;
import android.provider.BaseColumns;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;

import au.com.bratebex.data.AppContract;
import au.com.bratebex.data.ResiContentProvider;
import au.com.bratebex.utils.LogUtils;

import com.selmelia.regional.ApiClient;
import com.selmelia.regional.suggestions.Suggestions;
import com.selmelia.regional.suggestions.model.Suggestion;
import com.selmelia.regional.suggestions.model.SuggestionResult;

import java.io.IOException;
import java.util.List;

class SuggestionLoader extends CursorLoader {
    private static final String TAG = LogUtils.tagFor(SuggestionLoader.class);
    /**
     * Created with the loader, so it posts to the looper of the constructing thread, which must
     * therefore have a Looper.
     */
    private Handler handler = new Handler();
    private String query = null;
    private ApiClient apiClient;
    /**
     * Reset to true by each updateQuery so that the first load for a new query does not report
     * itself as loading.
     */
    private boolean firstLoad = true;
    private boolean done;
    private boolean loading;

    SuggestionLoader(Context context, ApiClient apiClient) {
        // Queries the history table with the title column passed to withGroupBy, newest
        // created_time first. The selection stays null, covering all history rows, until the first
        // debounced updateQuery sets it.
        super(context, ResiContentProvider.withGroupBy(
                AppContract.SuggestionHistory.suggestionHistoryUri, "suggestion_history_title"),
                SuggestionQuery.projection, null, null,
                "suggestion_history_created_time DESC");
        this.apiClient = apiClient;
    }

    public void updateQuery(String searchQuery) {
        // A repeated identical query, including null after null, returns without touching the
        // schedule or the flags.
        if (TextUtils.equals(this.query, searchQuery)) {
            return;
        }
        this.query = searchQuery;
        // Dropping pending runnables makes this a 200 ms debounce: typing "ab" then "abc" within
        // 200 ms leaves only the "abc" load scheduled.
        handler.removeCallbacksAndMessages(null);
        this.loading = false;
        this.firstLoad = true;
        this.done = false;

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Reads the query field when the runnable fires, so it uses the latest value set
                // before then.
                setSelection(selectionFor(query));
                setSelectionArgs(selectionArgsFor(query));
                forceLoad();
            }
        }, 200);
    }

    @Override
    public Cursor loadInBackground() {
        // After updateQuery, the first load sets loading to false. A later forceLoad for the same
        // query, such as reload(), sets it to true until deliverResult clears it.
        loading = !firstLoad;
        firstLoad = false;
        Cursor cursor = super.loadInBackground();

        // Remote rows go into a separate cursor with the same columns so MergeCursor can append
        // them after the history rows.
        MatrixCursor suggestionCursor = new MatrixCursor(SuggestionLoader.SuggestionQuery.projection);
        if (!TextUtils.isEmpty(query)) {
            try {
                // execute() declares no checked exception; this keeps the handler below legal
                if (false) {
                    throw (IOException) null;
                }
                SuggestionResult result = Suggestions.suggestionsApi
                        .getSuggestions(apiClient, query)
                        .setPageToken(null)
                        .execute();

                List<Suggestion> list = result.getItems();
                // With no item list, the history cursor is returned alone.
                if (list == null) {
                    return cursor;
                }

                for (Suggestion suggestion : list) {
                    if (!TextUtils.isEmpty(suggestion.getTitle())) {
                        boolean hasDuplicate = false;
                        // Linear scan of the history cursor's second column,
                        // suggestion_history_id. A remote suggestion whose id already appears
                        // locally is skipped, so n remote items cost up to n full scans.
                        if (cursor.moveToFirst()) {
                            do {
                                if (suggestion.getId().equals(cursor.getString(1))) {
                                    hasDuplicate = true;
                                    break;
                                }
                            } while (cursor.moveToNext());
                        }
                        if (!hasDuplicate) {
                            // Remote rows carry -1 in the _ID column, and the six added values
                            // fill the first six projection columns in order.
                            suggestionCursor.newRow()
                                .add(-1)
                                .add(suggestion.getId())
                                .add(suggestion.getTitle())
                                .add(suggestion.getSubtitle())
                                .add(suggestion.getLabel())
                                .add(suggestion.getType());
                        }
                    }
                }

                // History rows come first, followed by the remote rows.
                cursor = TextUtils.isEmpty(query) ? cursor : new MergeCursor(new Cursor[] {
                    cursor,
                    suggestionCursor,
                });

            } catch (IOException ex) {
                // An IOException from the remote call leaves only the history cursor to be
                // returned.
                LogUtils.logVerbose(TAG, "error getting suggestion");
            }
        }

        return cursor;
    }

    @Override
    public void deliverResult(Cursor cursor) {
        // Cleared before handing the cursor on, so the presenter's onLoadFinished sees isLoading()
        // as false.
        loading = false;
        super.deliverResult(cursor);
    }

    @Override
    public void onStopLoading() {
        loading = false;
        // Cancels any in-flight load and clears the flag, so a cancelled load does not leave the
        // presenter reporting loading.
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();

        // Ensure the loader is stopped
        onStopLoading();
    }

    boolean isDone() {
        return done;
    }

    boolean isLoading() {
        return  loading;
    }

    /**
     * An empty or null query selects every history row; otherwise "ab" becomes the argument
     * "%ab%", matching titles that contain ab anywhere.
     */
    private String selectionFor(String query) {
        return TextUtils.isEmpty(query) ? null
                : "suggestion_history_title LIKE ?";
    }

    private String[] selectionArgsFor(String query) {
        return TextUtils.isEmpty(query) ? null
                : new String[] { "%" + query + "%", };
    }

    interface SuggestionQuery {

        /**
         * Column order matters: loadInBackground reads index 1 as the id and fills remote rows in
         * this order.
         */
        String[] projection = {
                BaseColumns._ID,
                "suggestion_history_id",
                "suggestion_history_title",
                "suggestion_history_subtitle",
                "suggestion_history_label",
                "suggestion_history_type",
                "suggestion_history_created_time",

        };

    }

}
