/*
 * Keeps the shortlist of properties in the app's content provider and reconciles it with bookmarks
 * from a remote account. Local changes write rows with shortlist_synced = 0 and then call
 * AccountUtil.requestUploadSync. Removal is a soft delete that only sets shortlist_deleted = 1, so
 * readers must filter on that flag. Incoming bookmarks pass through mapByPropertyId and then
 * syncShortlists. That step drops any bookmark whose local row changed after the remote created
 * time, and writes the rest, with their property details, as rows marked shortlist_synced = 1, the
 * flag the synced-row queries and deletes select on.
 */
package au.com.bratebex.data;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.LogUtils;
import au.com.bratebex.utils.TimeUtil;

import com.selmelia.regional.search.model.Bookmark;
import com.selmelia.regional.search.model.Price;
import com.selmelia.regional.search.model.Property;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static and the class keeps no state, so each call receives the ContentResolver
 * it works on.
 */
public class ShortlistHandler {
    private static final String logTag = LogUtils
            .withAppPrefix("ShortlistHandler");

    /**
     * Counts rows on the per-property shortlist URI that are not soft-deleted; one or more means
     * shortlisted. A row removed by removeShortlist still exists with shortlist_deleted = 1 until
     * a hard delete, which is why the selection is needed. A null cursor reads as false.
     */
    public static boolean isShortlisted(ContentResolver contentResolver,
                                        String propertyId) {
        String[] projection = new String[]{"property_id"};
        String selection = "shortlist_deleted = ?";
        String[] selectionArgs = new String[]{"0"};

        Uri uri = AppContract.Shortlist
                .uriForId(propertyId);

        Cursor cursor = contentResolver.query(uri, projection, selection,
                selectionArgs, null);

        boolean isBookmark = cursor != null && cursor.getCount() > 0;

        DataUtil.closeCursor(cursor);

        return isBookmark;
    }

    /**
     * Writes the shortlist row and the property's details together in one applyBatch call built by
     * buildAddOperations. A RemoteException or OperationApplicationException is printed and
     * swallowed, and the upload sync request still runs afterwards.
     */
    public static void shortlistProperty(
            ContentResolver contentResolver, Property property, int channelId,
            AccountUtil accountUtil) {

        try {
            contentResolver.applyBatch("com.selmelia.android.search",
                    buildAddOperations(property, channelId));
            // The batch's property insert is built with withNotifyFlag(..., false); observers of
            // shortlistUri are notified here once, after the whole batch.
            contentResolver.notifyChange(
                    AppContract.Shortlist.shortlistUri, null, false);

        } catch (RemoteException | OperationApplicationException e) {
            e.printStackTrace();
        }

        accountUtil.requestUploadSync();

    }

    /**
     * Adds only the shortlist row, without property details, as an unsynced, non-deleted entry
     * stamped with the current clock. It notifies the per-property URI rather than shortlistUri,
     * and like shortlistProperty swallows batch errors before requesting an upload sync.
     */
    public static void addShortlist(
            ContentResolver contentResolver, String propertyId,
            AccountUtil accountUtil) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations
                .add(ContentProviderOperation
                        .newInsert(
                                AppContract.Shortlist.shortlistUri)
                        .withValue(
                                "property_id",
                                propertyId)
                        .withValue(
                                "shortlist_created_time",
                                System.currentTimeMillis())
                        .withValue(
                                "shortlist_modified_time",
                                System.currentTimeMillis())
                        .withValue(
                                "shortlist_deleted",
                                0)
                        .withValue(
                                "shortlist_synced",
                                0).build());

        try {
            contentResolver.applyBatch("com.selmelia.android.search",
                    operations);
            contentResolver.notifyChange(
                    AppContract.Shortlist.uriForId(propertyId), null, false);
        } catch (RemoteException | OperationApplicationException e) {
            e.printStackTrace();
        }

        accountUtil.requestUploadSync();
    }

    /**
     * Orders the batch as the shortlist insert first, then the property insert from
     * buildPropertyOperation with the caller's channelId. Only the property insert carries the
     * notify flag of false; the shortlist insert uses the plain shortlistUri.
     */
    private static ArrayList<ContentProviderOperation> buildAddOperations(
            Property property, int channelId) {

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(AppContract.Shortlist.shortlistUri);
        builder.withValue("property_id",
                property.getId());

        builder.withValue(
                "shortlist_created_time",
                System.currentTimeMillis());
        builder.withValue(
                "shortlist_modified_time",
                System.currentTimeMillis());
        builder.withValue(
                "shortlist_deleted", 0);
        builder.withValue(
                "shortlist_synced", 0);

        operations.add(builder.build());

        operations.add(buildPropertyOperation(property,
                channelId));

        return operations;
    }

    /**
     * Returns the property ids of rows not soft-deleted, in cursor order. Unlike
     * getSyncedShortlistIds it never returns null: a null cursor gives an empty list.
     */
    public static List<String> getShortlistIds(
            ContentResolver contentResolver) {
        String[] projection = {"property_id"};
        String selection = "shortlist_deleted = ?";
        String[] selectionArgs = {"0"};

        List<String> shortlistIds = null;

        Cursor cursor = contentResolver.query(
                AppContract.Shortlist.shortlistUri,
                projection, selection, selectionArgs, null);

        if (cursor != null) {
            shortlistIds = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                shortlistIds.add(cursor.getString(cursor
                        .getColumnIndex("property_id")));
            }

            DataUtil.closeCursor(cursor);
        } else {
            shortlistIds = new ArrayList<>(0);
        }

        return shortlistIds;
    }

    /**
     * Soft-deletes by marking every row with this property_id as deleted and unsynced, keeping the
     * row so the removal can be uploaded. Stamping the modified time with now matters for syncing:
     * filterOutdatedBookmarks drops a remote bookmark created before this time, so a bookmark
     * created at 10:00 cannot revive an entry removed at 10:05.
     */
    public static void removeShortlist(
            ContentResolver contentResolver, String propertyId,
            AccountUtil accountUtil) {
        ContentValues values = new ContentValues();
        values.put("shortlist_modified_time",
                System.currentTimeMillis());
        values.put("shortlist_deleted", 1);
        values.put("shortlist_synced", 0);

        String where = "property_id = ?";
        String[] whereArgs = {propertyId};

        contentResolver.update(AppContract.Shortlist.shortlistUri,
                values, where, whereArgs);

        accountUtil.requestUploadSync();
    }

    /**
     * Hard-deletes every row marked shortlist_synced = 1, leaving unsynced local adds and soft
     * deletes in place for upload. The URI carries the notify flag false, and batch exceptions
     * reach the caller.
     */
    public static void deleteSyncedShortlists(ContentResolver contentResolver) throws OperationApplicationException, RemoteException {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>(1);

        operations.add(
                ContentProviderOperation
                        .newDelete(
                                ResiContentProvider
                                        .withNotifyFlag(
                                                AppContract.Shortlist.shortlistUri,
                                                false))
                        .withSelection(
                                "shortlist_synced = ?", new String[]{"1"})
                        .build());

        contentResolver.applyBatch("com.selmelia.android.search", operations);
    }


    /**
     * Keys each bookmark by the id of the Property it wraps, keeping list order in a
     * LinkedHashMap. Each bookmark's object must be a Property or the cast throws; those with a
     * null id are skipped. For duplicate ids the later bookmark wins but keeps the first one's
     * position: bookmarks A and C both with id "7" yield one entry "7" mapped to C.
     */
    public static Map<String, Bookmark> mapByPropertyId(@NonNull List<Bookmark> bookmarks) {
        Map<String, Bookmark> bookmarkMap = new LinkedHashMap<>(bookmarks.size());

        for (Bookmark bookmark : bookmarks) {
            Property property = (Property) bookmark.getObject();

            if (property.getId() != null) {
                bookmarkMap.put(property.getId(), bookmark);
            }
        }

        return bookmarkMap;
    }


    /**
     * Runs filterOutdatedBookmarks and applies what remains in one batch through applyBookmarks,
     * returning the ids written as synced rows. When every bookmark is filtered out nothing is
     * written and the result is null, not an empty list. removeOldShortlists clears existing
     * synced rows in the same batch; actionImmediately decides whether observers are notified.
     */
    public static List<String> syncShortlists(ContentResolver contentResolver, Map<String, Bookmark> bookmarkMap, boolean removeOldShortlists, boolean actionImmediately) throws OperationApplicationException, RemoteException {
        Map<String, Bookmark> proceedShortLists = filterOutdatedBookmarks(contentResolver, bookmarkMap);
        LogUtils.logVerbose(logTag, "proceedShortLists=" + proceedShortLists);
        List<String> syncedShortlistIds = null;

        if (proceedShortLists != null) {
            applyBookmarks(contentResolver, proceedShortLists, removeOldShortlists, actionImmediately);
            syncedShortlistIds = new ArrayList<>(proceedShortLists.keySet());
        }

        return syncedShortlistIds;
    }


    /**
     * Returns the property ids of rows marked shortlist_synced = 1, whatever their deleted flag,
     * or null when there are none or the cursor is null. The finally block closes the cursor on
     * every path, including the return from inside the loop branch.
     */
    public static List<String> getSyncedShortlistIds(
            ContentResolver contentResolver) {
        Cursor cursor = null;

        try {
            String[] projection = {"property_id"};
            String selection = "shortlist_synced = ?";
            String[] selectionArgs = {"1"};

            cursor = contentResolver.query(
                    AppContract.Shortlist.shortlistUri,
                    projection, selection, selectionArgs, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    final int indexId = cursor
                            .getColumnIndex("property_id");

                    List<String> shortlistIds = new ArrayList<>(
                            cursor.getCount());

                    do {
                        shortlistIds.add(cursor.getString(indexId));
                    } while (cursor.moveToNext());

                    if (shortlistIds.size() == 0) {
                        shortlistIds = null;
                    }

                    return shortlistIds;
                }
            }

            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Hard-deletes rows whose property_id is in the list, regardless of their synced or deleted
     * flags, with one placeholder per id so the ids are bound as arguments rather than joined into
     * the SQL. Unlike deleteSyncedShortlists, this URI has no notify flag set.
     */
    public static void deleteShortlists(ContentResolver contentResolver, List<String> shortlistIds) throws OperationApplicationException, RemoteException {
        ArrayList<ContentProviderOperation> schedules = new ArrayList<>(
                1);

        schedules.add(ContentProviderOperation
                .newDelete(AppContract.Shortlist.shortlistUri)
                .withSelection(
                        "property_id IN ("
                                + DataUtil.makePlaceholders(shortlistIds.size())
                                + ")",
                        shortlistIds.toArray(new String[shortlistIds
                                .size()])).build());

        contentResolver.applyBatch("com.selmelia.android.search",
                schedules);
    }

    /**
     * Starts from a copy of all bookmarks, so the caller's map is untouched, and queries the local
     * rows for their ids in any deleted or synced state. A bookmark is dropped when its remote
     * created date is strictly before the local modified time: local modified 10:05 with remote
     * created 10:00 removes it, while equal times keep it. Bookmarks with no local row always
     * pass. Returns null when nothing is left.
     */
    private static Map<String, Bookmark> filterOutdatedBookmarks(
            ContentResolver contentResolver,
            Map<String, Bookmark> bookmarks) {
        Cursor cursor = null;
        Map<String, Bookmark> proceedBookmarks = new LinkedHashMap<>();

        proceedBookmarks.putAll(bookmarks);

        try {
            String where = "shortlist.property_id IN ("
                    + DataUtil.makePlaceholders(bookmarks.size()) + ")";
            String[] selectionArgs = bookmarks.keySet().toArray(
                    new String[bookmarks.size()]);

            cursor = contentResolver
                    .query(AppContract.Shortlist.shortlistUri,
                            new String[]{
                                    "property_id",
                                    "shortlist_modified_time"},
                            where, selectionArgs, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String propertyId = cursor.getString(cursor
                            .getColumnIndex("property_id"));
                    Date localDate = new Date(
                            cursor.getLong(
                                    cursor.getColumnIndex(
                                            "shortlist_modified_time")));
                    // The query only returns ids taken from the bookmark keys, so this lookup
                    // finds a bookmark for each row.
                    Date remoteDate = TimeUtil
                            .parseDate(bookmarks.get(propertyId)
                                    .getCreated());
                    LogUtils.logVerbose(logTag, "remoteDate=" + remoteDate + ",localDate=" + localDate);
                    // keep the local entry when it was modified after the remote one was created
                    if (remoteDate.before(localDate)) {
                        proceedBookmarks.remove(propertyId);
                    }
                }
            }

            if (proceedBookmarks.size() == 0) {
                proceedBookmarks = null;
            }

            return proceedBookmarks;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds one batch in which the optional delete of previously synced rows comes first, so the
     * synced rows inserted later in the same batch are not removed by it. Each bookmark then adds
     * a property insert and a synced shortlist insert, all with the notify flag false.
     * Notifications on the property and shortlist URIs are sent only when actionImmediately is
     * true.
     */
    private static void applyBookmarks(ContentResolver contentResolver, @NonNull Map<String, Bookmark> bookmarkMap, boolean removeOldShortlists, boolean actionImmediately) throws OperationApplicationException, RemoteException {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        if (removeOldShortlists) {
            operations
                    .add(ContentProviderOperation
                            .newDelete(
                                    ResiContentProvider
                                            .withNotifyFlag(
                                                    AppContract.Shortlist.shortlistUri,
                                                    false))
                            .withSelection(
                                    "shortlist_synced = ?", new String[]{"1"})
                            .build());
        }

        for (Map.Entry<String, Bookmark> entrySet : bookmarkMap.entrySet()) {
            // Channel id 0 makes buildPropertyOperation take the channel from the chosen price's
            // type; a property with no prices is stored with channel 0.
            operations.add(buildPropertyOperation((Property) entrySet.getValue().getObject(), 0));

            operations.add(buildShortlistSyncOperation(entrySet.getKey(),
                    entrySet.getValue().getCreated()));
        }

        contentResolver.applyBatch("com.selmelia.android.search",
                operations);

        if (actionImmediately) {
            contentResolver.notifyChange(
                    AppContract.Property.propertyUri, null, false);
            contentResolver.notifyChange(
                    AppContract.Shortlist.shortlistUri, null, false);
        }
    }

    /**
     * Maps a Property onto one property-table insert. When prices exist, the price whose type
     * equals the channel's name, ignoring case, is used: for prices typed A then B and a channel
     * named b, B is chosen, and a channel matching neither uses A. A channelId of 0 is replaced by
     * channelIdOf the chosen price's type. Cover, address and attributes are written only when
     * present.
     */
    private static ContentProviderOperation buildPropertyOperation(Property property, int channelId) {
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(ResiContentProvider.withNotifyFlag(AppContract.Property.propertyUri, false));

        builder.withValue("property_kind", "property");
        builder.withValue("property_id",
                property.getId());
        builder.withValue("property_link",
                property.getShareLink());
        builder.withValue("property_title",
                property.getTitle());
        builder.withValue("property_subtitle",
                property.getSubtitle());
        builder.withValue("property_tier",
                property.getTier());
        builder.withValue("property_type",
                property.getType());

        if (property.getPrices() != null && !property.getPrices().isEmpty()) {
            String channel = AppContract.channelNameOf(channelId);
            // fall back to the first price when none matches the channel
            Price targetPrice = property.getPrices().get(0);

            for (Price price : property.getPrices()) {
                if (price.getType().equalsIgnoreCase(channel)) {
                    targetPrice = price;
                    break;
                }
            }

            if (channelId == 0) {
                channelId = AppContract.channelIdOf(targetPrice.getType());
            }

            // A min or max of 0 is stored as null, so zero reads back as no bound rather than a
            // price of 0.
            builder.withValue("property_max_price",
                    targetPrice.getMax() == 0 ? null : targetPrice.getMax());
            builder.withValue("property_min_price",
                    targetPrice.getMin() == 0 ? null : targetPrice.getMin());
        }
        // Written whether or not prices exist; without prices the caller's value, possibly 0, is
        // kept.
        builder.withValue("property_channel_id", channelId);

        if (property.getCover() != null) {
            builder.withValue(
                    "property_cover", property
                            .getCover().getUrl());
        }

        builder.withValue(
                "property_updated_time",
                property.getUpdated());


        if (property.getAddress() != null) {
            builder.withValue(
                    "property_address",
                    property.getAddress().getFormattedAddress());
        }

        // Missing "bedroom", "bathroom" or "carPark" entries store null in their columns.
        Map<String, String> attributes = property.getAttributes();
        if (attributes != null) {
            builder.withValue("property_bedroom", attributes.get("bedroom"));
            builder.withValue("property_bathroom", attributes.get("bathroom"));
            builder.withValue("property_carpark", attributes.get("carPark"));
        }

        return builder.build();
    }


    /**
     * Builds a synced, non-deleted shortlist row for a remote bookmark. The created time is the
     * local clock, but the modified time is the remote created date. It keeps that value until a
     * local add or remove stamps the current clock, which is what filterOutdatedBookmarks compares
     * against on the next sync.
     */
    private static ContentProviderOperation buildShortlistSyncOperation(
            String id, String remoteCreatedDate) {
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(ResiContentProvider.withNotifyFlag(
                        AppContract.Shortlist.shortlistUri, false));

        builder.withValue("property_id", id);
        builder.withValue(
                "shortlist_created_time",
                System.currentTimeMillis());
        builder.withValue(
                "shortlist_modified_time",
                TimeUtil.toTimeMillis(remoteCreatedDate));
        builder.withValue(
                "shortlist_deleted", 0);
        builder.withValue(
                "shortlist_synced", 1);

        return builder.build();
    }

}
