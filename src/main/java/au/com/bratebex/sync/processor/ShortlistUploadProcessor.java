/*
 * Pushes unsynced local shortlist changes to the server and marks them done locally. Rows with
 * shortlist_synced = 0 are read into a map from property id to deleted flag, then split into
 * removals and additions. These are sent as unstar and star calls, removals first, and each
 * confirmed call adds one ContentProviderOperation. All operations are applied in a single batch
 * at the end, and a call that fails leaves its row unsynced for a later run.
 */
package au.com.bratebex.sync.processor;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.util.ArrayMap;

import au.com.bratebex.data.AppContract;
import au.com.bratebex.data.DataUtil;
import au.com.bratebex.utils.LogUtils;

import com.selmelia.regional.ApiClient;
import com.selmelia.regional.http.Conflict;
import com.selmelia.regional.http.NotFound;
import com.selmelia.regional.search.PeopleApi;
import com.selmelia.regional.search.Search;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShortlistUploadProcessor implements Processor {

    private static final String TAG = LogUtils.withAppPrefix("ShortlistUploadProcessor");

    ShortlistUploadProcessor() {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void process(ApiClient apiClient, Bundle extras, ContentProviderClient provider)
            throws OperationApplicationException, RemoteException {
        Map<String, Boolean> shortlistIds = queryUnsyncedShortlists(provider);
        LogUtils.logVerbose(TAG, "shortlistIds=" + shortlistIds);
        // Null covers both a missing cursor and the case of no unsynced rows, so nothing is sent.
        if (shortlistIds == null) {
            return;
        }

        List<String> bookmarks = new ArrayList<>();
        List<String> bookmarksDeleted = new ArrayList<>();

        for (Map.Entry<String, Boolean> entry : shortlistIds.entrySet()) {
            if (entry.getValue()) {
                bookmarksDeleted.add(entry.getKey());
            } else {
                bookmarks.add(entry.getKey());
            }
        }

        // Operations are collected rather than applied per call, so the local table changes only
        // after every remote call has been attempted. An exception from applyBatch leaves this
        // method.
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        syncBookmarks(apiClient, operations, bookmarksDeleted, true);
        syncBookmarks(apiClient, operations, bookmarks, false);

        // Example: rows {P1 deleted, P2 not deleted}. Unstarring P1 succeeds and adds a delete,
        // while starring P2 throws IOException and adds nothing, so the batch holds one operation
        // and P2 is sent again on the next run.
        if (operations.size() > 0) {
            provider.applyBatch(operations);
        }
    }

    private Map<String, Boolean> queryUnsyncedShortlists(ContentProviderClient provider)
            throws RemoteException {
        Cursor cursor = null;

        try {
            cursor = provider.query(AppContract.Shortlist.CONTENT_URI, new String[]{"property_id",
                            "shortlist_deleted"},
                    "shortlist_synced = ?", new String[]{"0"}, null);

            if (cursor == null) {
                return null;
            }

            // Keyed by property_id, so two unsynced rows for the same property collapse to the one
            // read last.
            Map<String, Boolean> result = new ArrayMap<>(cursor.getCount());
            while (cursor.moveToNext()) {
                boolean deleted = DataUtil.getBoolean(cursor, cursor.getColumnIndex(
                        "shortlist_deleted"));
                result.put(cursor.getString(cursor.getColumnIndex("property_id")), deleted);
            }

            return result.size() == 0 ? null : result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void syncBookmarks(ApiClient apiClient, ArrayList<ContentProviderOperation> operations,
            List<String> bookmarks, boolean isDelete) {
        if (bookmarks.size() == 0) {
            return;
        }

        for (String bookmark : bookmarks) {
            boolean success = false;

            if (isDelete) {
                try {
                    // execute() declares no checked exception; this keeps the handlers below legal
                    if (false) {
                        throw (NotFound) null;
                    }
                    PeopleApi.StatusResult result =
                            Search.peopleApi.unstarProperty(apiClient, bookmark).execute();
                    success = result.isSuccessful();

                    LogUtils.logVerbose(TAG, "delete bookmark result=[" + success + "]");
                } catch (NotFound e2) {
                    LogUtils.logDebug(TAG, "delete bookmark not found");
                    success = true;
                } catch (IOException e3) {
                    // Any other I/O failure keeps success false, so no operation is added and the
                    // row stays marked deleted and unsynced for the next run.
                    LogUtils.logWarning(TAG, "delete bookmark error");
                }

                if (success) {
                    operations.add(ContentProviderOperation.newDelete(AppContract.Shortlist.CONTENT_URI)
                            .withSelection("property_id = ?", new String[]{bookmark}).build());
                }
            } else {
                try {
                    // execute() declares no checked exception; this keeps the handlers below legal
                    if (false) {
                        throw (Conflict) null;
                    }
                    PeopleApi.StatusResult result =
                            Search.peopleApi.starProperty(apiClient, bookmark).execute();
                    success = result.isSuccessful();

                    LogUtils.logVerbose(TAG, "add bookmark result=[" + success + "]");
                } catch (Conflict e) {
                    LogUtils.logDebug(TAG, "add bookmark conflict");
                    success = true;
                } catch (IOException e3) {
                    LogUtils.logWarning(TAG, "add bookmark error");
                }

                if (success) {
                    // Marks the row synced and stamps shortlist_modified_time with the device
                    // clock in milliseconds; the row itself is kept.
                    operations.add(ContentProviderOperation.newUpdate(AppContract.Shortlist.CONTENT_URI)
                            .withValue("shortlist_modified_time",
                                    System.currentTimeMillis())
                            .withValue("shortlist_synced", 1)
                            .withSelection("property_id = ?", new String[]{bookmark}).build());
                }
            }
        }
    }
}
