/*
 * Stores search suggestions in the suggestion-history table through an asynchronous
 * content-resolver insert. addSuggestion wraps free text in a Suggestion and passes it to
 * insertSuggestion, which builds the row values and starts the insert.
 */
package au.com.bratebex.data;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import au.com.bratebex.utils.LogUtils;

import com.selmelia.regional.suggestions.model.Suggestion;

public class ResiData {

    private static final String TAG = LogUtils.tagFor(ResiData.class);

    private ContentResolver contentResolver;

    public ResiData(Context context, ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    public void addSuggestion(Context context, final String suggestion) {
        // The wrapper carries only a title and a derived id; subtitle, label and type are null and
        // are stored as null columns.
        insertSuggestion(context, new Suggestion() {

            @Override
            public String getId() {
                // The id is the lower-cased text plus "#NO_ID", so "Bondi Beach" gives "bondi
                // beach#NO_ID". Texts that differ only in case share an id.
                return suggestion.toLowerCase().concat("#NO_ID");
            }

            @Override
            public String getTitle() {
                return suggestion;
            }

            @Override
            public String getSubtitle() {
                return null;
            }

            @Override
            public String getLabel() {
                return null;
            }

            @Override
            public String getType() {
                return null;
            }
        });
    }

    public void insertSuggestion(Context context, Suggestion suggestion) {
        // A new handler is created on each call. Its onInsertComplete only calls the superclass,
        // so the returned URI goes unused.
        AsyncQueryHandler mSuggestionInsertionHandler = new AsyncQueryHandler(context.getContentResolver()) {

            @Override
            protected void onInsertComplete(int token, Object cookie, Uri uri) {
                super.onInsertComplete(token, cookie, uri);
            }
        };
        // Titles that are blank after trimming are skipped; a null title throws
        // NullPointerException here.
        if (!TextUtils.isEmpty(suggestion.getTitle().trim())) {
            ContentValues values = new ContentValues();
            values.put("suggestion_history_id", suggestion.getId());
            values.put("suggestion_history_title", suggestion.getTitle());
            values.put("suggestion_history_subtitle", suggestion.getSubtitle());
            values.put("suggestion_history_label", suggestion.getLabel());
            values.put("suggestion_history_type", suggestion.getType());
            // Creation time in epoch milliseconds, which the provider's default sort uses to list
            // suggestions newest first.
            values.put("suggestion_history_created_time",
                    System.currentTimeMillis());
            // Token -1 and a null cookie. The insert goes through the passed context's resolver,
            // not the one kept by the constructor.
            mSuggestionInsertionHandler.startInsert(-1, null,
                    AppContract.SuggestionHistory.suggestionHistoryUri, values);
        }
    }

}
