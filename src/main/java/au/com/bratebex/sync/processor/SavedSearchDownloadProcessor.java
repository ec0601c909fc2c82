/*
 * Reads every saved search id from the app's content provider and only logs the list, sending and
 * storing nothing. Because isEnabled() returns false, SyncAdapter.runProcessor never calls
 * process() on it.
 */
package au.com.bratebex.sync.processor;

import android.content.ContentProviderClient;
import android.database.Cursor;
import android.os.Bundle;
import android.os.RemoteException;

import au.com.bratebex.data.AppContract;
import au.com.bratebex.utils.LogUtils;

import com.selmelia.regional.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class SavedSearchDownloadProcessor implements Processor {

    private static final String TAG = LogUtils.withAppPrefix("SavedSearchDownloadProcessor");

    SavedSearchDownloadProcessor() {
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void process(ApiClient apiClient, Bundle extras, ContentProviderClient provider)
            throws RemoteException {

        List<String> savedSearchIds = querySavedSearchIds(provider);
        LogUtils.logVerbose(TAG, "savedSearchIds=" + savedSearchIds);
    }

    /**
     * Queries only the search_id column of every saved-search row, with no selection or sort
     * order. Returns null when the provider gives no cursor; otherwise it returns one entry per
     * row in cursor order, and the list is empty when there are no rows.
     */
    private List<String> querySavedSearchIds(ContentProviderClient provider) throws RemoteException {
        Cursor cursor = null;

        try {
            cursor = provider.query(AppContract.SavedSearch.CONTENT_URI, new String[]{"search_id"},
                    null, null, null);

            if (cursor == null) {
                return null;
            }

            List<String> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(cursor.getString(cursor.getColumnIndex("search_id")));
            }

            return result;
        } finally {
            // Closes the cursor whether the loop finishes normally or a call inside it throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
