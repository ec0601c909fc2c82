/*
 * Brings the local shortlist in line with the current person's remote bookmarks, read page by
 * page. The first page decides the path: a null list clears the synced local shortlists, a single
 * page is synced in one call, and several pages are synced one at a time. On the multi-page path
 * the code tracks the previously synced local ids that no page updated and deletes them at the
 * end. All local writes go through ShortlistHandler with the injected ContentResolver.
 */
package au.com.bratebex.sync.processor;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;

import au.com.bratebex.data.ShortlistHandler;
import au.com.bratebex.utils.Lists;
import au.com.bratebex.utils.LogUtils;

import com.selmelia.regional.ApiClient;
import com.selmelia.regional.search.PeopleApi;
import com.selmelia.regional.search.Search;

import java.util.List;
import java.util.Map;

public class ShortlistDownloadProcessor implements Processor {

    private static final String TAG = LogUtils.withAppPrefix("ShortlistDownloadProcessor");

    private final ContentResolver contentResolver;

    ShortlistDownloadProcessor(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void process(ApiClient apiClient, Bundle extras, ContentProviderClient provider)
            throws OperationApplicationException, RemoteException {

        PeopleApi.BookmarksResult remoteShortlistResult =
                Search.peopleApi.getCurrentPersonBookmarks(apiClient, null).execute();
        List remoteShortlists = remoteShortlistResult.getBookmarks();
        String nextPageToken = remoteShortlistResult.getNextPageToken();

        LogUtils.logVerbose(TAG, "remoteShortlists=" + remoteShortlists + ",nextPageToken=" + nextPageToken);

        // A null bookmark list on the first page removes every synced local shortlist and ends the
        // run.
        if (remoteShortlists == null) {
            ShortlistHandler.deleteSyncedShortlists(contentResolver);
            return;
        }

        Map remoteShortlistMap = ShortlistHandler.mapByPropertyId(remoteShortlists);
        LogUtils.logVerbose(TAG, "remoteShortlistMap=" + remoteShortlistMap);

        // With no further page the whole remote set is already in hand, so one syncShortlists call
        // with both flags true covers it. The multi-page path below passes false for the first
        // flag on every page.
        if (nextPageToken == null) {
            ShortlistHandler.syncShortlists(contentResolver, remoteShortlistMap, true, true);
            return;
        }

        // Collect local ids not seen on any remote page; those are deleted afterwards
        List localShortlistIds = ShortlistHandler.getSyncedShortlistIds(contentResolver);

        List updatedLocalShortlistIds = ShortlistHandler.syncShortlists(contentResolver,
                remoteShortlistMap, false, true);
        // Ids updated from this page are struck from the local list. For example, local [A, B, C]
        // with A on this page and C on a later page leaves [B] to delete.
        Lists.removeAll(localShortlistIds, updatedLocalShortlistIds);

        while (nextPageToken != null) {
            remoteShortlistResult = Search.peopleApi
                    .getCurrentPersonBookmarks(apiClient, nextPageToken).execute();
            remoteShortlists = remoteShortlistResult.getBookmarks();
            nextPageToken = remoteShortlistResult.getNextPageToken();

            LogUtils.logVerbose(TAG, "remoteShortlists=" + remoteShortlists + ",nextPageToken=" + nextPageToken);

            // A page with a null list is skipped, but its token still moves the loop on to the
            // next page.
            if (remoteShortlists != null) {
                remoteShortlistMap = ShortlistHandler.mapByPropertyId(remoteShortlists);
                LogUtils.logVerbose(TAG, "remoteShortlistMap=" + remoteShortlistMap);

                updatedLocalShortlistIds = ShortlistHandler.syncShortlists(contentResolver, remoteShortlistMap,
                        false, true);
                Lists.removeAll(localShortlistIds, updatedLocalShortlistIds);
            }
        }

        if (!Lists.isEmpty(localShortlistIds)) {
            ShortlistHandler.deleteShortlists(contentResolver, localShortlistIds);
        }
    }
}
