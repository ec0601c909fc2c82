/*
 * Turns search Query objects into saved_search rows and removes them again, sending each change as
 * a ContentProviderOperation batch through the ContentResolver to the authority
 * "com.selmelia.android.search". On save, buildInsertOperations maps each Query to one insert with
 * a new UUID, channel list and coded floor-zone and furnishing values. The batch is applied and
 * observers of the saved-search URI are notified. On removal, the row is matched either by a
 * selection built from the Query or by its search_id. Failures from applyBatch are logged and not
 * passed on to the caller.
 */
package au.com.bratebex.data;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import au.com.bratebex.utils.LogUtils;

import com.selmelia.regional.search.query.FloorZone;
import com.selmelia.regional.search.query.Furnishing;
import com.selmelia.regional.search.query.Query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Writes and deletes saved_search rows through the content provider authority
 * "com.selmelia.android.search".
 */
public class SavedSearchHandler {

    /**
     * Log tag for the error messages written when a batch fails.
     */
    private static final String TAG = LogUtils.tagFor(SavedSearchHandler.class);

    /**
     * Wraps one query and its place string in single-element lists so saving shares the batch
     * path.
     */
    public static void saveSearch(ContentResolver contentResolver, Query query, String placeString) {
        saveSearches(contentResolver, Collections.singletonList(query), Collections.singletonList(placeString));
    }

    /**
     * Pairs queries and place strings by index, with the count taken from placeStrings. Extra
     * queries are ignored, and fewer queries than place strings throws IndexOutOfBoundsException.
     */
    public static void saveSearches(ContentResolver contentResolver, @NonNull List<Query> queries,
                                    @NonNull List<String> placeStrings) {

        int size = placeStrings.size();
        ArrayList<ContentProviderOperation> cpo = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            cpo.addAll(SavedSearchHandler.buildInsertOperations(queries.get(i),
                placeStrings.get(i)));
        }

        // All inserts go in one batch, so a multi-search save reaches the provider in one call.
        try {
            contentResolver.applyBatch("com.selmelia.android.search",
                cpo);
            // Only runs after applyBatch returns, so observers are not told about a failed save.
            contentResolver.notifyChange(AppContract.SavedSearch.savedSearchUri,
                null,
                false);
        } catch (RemoteException | OperationApplicationException e) {
            // The exception is only logged, so callers get no signal that the save failed.
            LogUtils.logError(TAG, "Problems saving search",
                e);
        }
    }

    /**
     * Deletes the rows matched by the selection AppContract builds from the query. Unlike
     * saveSearches, no notifyChange is sent here.
     */
    public static void removeSearch (ContentResolver contentResolver, Query query) {
        try {
            contentResolver.applyBatch("com.selmelia.android.search",
                    buildDeleteOperations(query, null));
        } catch (RemoteException | OperationApplicationException e) {
            LogUtils.logError(TAG, "Problems remove saved search",
                    e);
        }
    }

    /**
     * Deletes the row whose search_id equals the given id.
     */
    public static void removeSearchById (ContentResolver contentResolver, String searchId) {
        try {
            contentResolver.applyBatch("com.selmelia.android.search",
                    buildDeleteOperations(null, searchId));
        } catch (RemoteException | OperationApplicationException e) {
            LogUtils.logError(TAG, "Problems remove saved search",
                    e);
        }
    }

    /**
     * Builds one insert operation for one query. Any column not set here, such as
     * search_modified_time, search_deleted and search_synced, gets its table default of 0.
     */
    private static ArrayList<ContentProviderOperation> buildInsertOperations(Query query,
                                                                             String placeString) {
        ArrayList<ContentProviderOperation> cpo = new ArrayList<>();
        int searchFloorZone = 0, searchFurnishing = 0;
        String carpark = null, searchChannel = "";

        // A new UUID on each call means saving the same query twice gives two rows, since
        // search_id is the UNIQUE key.
        String searchId = UUID.randomUUID().toString();
        // Creation time in milliseconds since the epoch.
        long currentTime = new Date().getTime();

        // Several channels are joined with commas, so channels whose values are 1 and 2 give
        // "1,2".
        if (query.getChannels().length > 1) {
            for (int i = 0; i < query.getChannels().length; i++) {
                // Adds a comma only once a value is present, so the first value has none before
                // it.
                if (!TextUtils.isEmpty(searchChannel)) {
                    searchChannel += ",";
                }

                searchChannel += query.getChannels()[i].value();
            }
        } else {
            // A single channel is stored as its value alone. An empty channel array throws
            // ArrayIndexOutOfBoundsException here.
            searchChannel = String.valueOf(query.getChannels()[0].value());
        }

        // Codes HIGH, MIDDLE, LOW and GROUND_FLOOR as 1 to 4. A null or any other zone stays 0.
        FloorZone fZone = query.getFloorZone();
        if (fZone != null) {
            if (fZone.equals(FloorZone.HIGH)) {
                searchFloorZone = 1;
            } else if (fZone.equals(FloorZone.MIDDLE)) {
                searchFloorZone = 2;
            } else if (fZone.equals(FloorZone.LOW)) {
                searchFloorZone = 3;
            } else if (fZone.equals(FloorZone.GROUND_FLOOR)) {
                searchFloorZone = 4;
            }
        }

        // Codes NONE, FULL and PARTIAL as 1 to 3. A null or any other value stays 0.
        Furnishing furnishing = query.getFurnishing();
        if (furnishing != null) {
            if (furnishing.equals(Furnishing.NONE)) {
                searchFurnishing = 1;
            } else if (furnishing.equals(Furnishing.FULL)) {
                searchFurnishing = 2;
            } else if (furnishing.equals(Furnishing.PARTIAL)) {
                searchFurnishing = 3;
            }
        }

        // Only the first element of types, placeIds and customTexts is stored, and a null range
        // leaves both its min and max columns null. The suggestion id prefers the first place id,
        // then the lowercased first custom text with "#NO_ID" appended, so "Sea View" gives "sea
        // view#NO_ID", and otherwise just "#NO_ID". The title uses the custom text when present
        // and otherwise placeString.
        cpo.add(ContentProviderOperation.newInsert(AppContract.SavedSearch.savedSearchUri)
                .withValue("search_id", searchId)
                .withValue("search_channel", searchChannel)
                .withValue("search_property_type", query.getTypes() != null ? query.getTypes()[0] : null)
                .withValue("search_min_price", query.getPrice() != null ? query.getPrice().getMin() : null)
                .withValue("search_max_price", query.getPrice() != null ? query.getPrice().getMax() : null)
                .withValue("search_min_built_up", query.getBuiltUp() != null ? query.getBuiltUp().getMin() : null)
                .withValue("search_max_built_up", query.getBuiltUp() != null ? query.getBuiltUp().getMax() : null)
                .withValue("search_min_land_area", query.getLandSize() != null ? query.getLandSize().getMin() : null)
                .withValue("search_max_land_area", query.getLandSize() != null ? query.getLandSize().getMax() : null)
                .withValue("search_floor_zone", searchFloorZone)
                .withValue("search_furnishing", searchFurnishing)
                .withValue("search_min_bedroom", query.getBedroom() != null ? query.getBedroom().getMin() : null)
                .withValue("search_max_bedroom", query.getBedroom() != null ? query.getBedroom().getMax() : null)
                .withValue("search_min_bathroom", query.getBathroom() != null ? query.getBathroom().getMin() : null)
                .withValue("search_max_bathroom", query.getBathroom() != null ? query.getBathroom().getMax() : null)
                .withValue("search_min_carpark", query.getCarpark() != null ? query.getCarpark().getMin() : null)
                .withValue("search_max_carpark", query.getCarpark() != null ? query.getCarpark().getMax() : carpark)
                .withValue("search_created_time", currentTime)
                .withValue("suggestion_history_id", query.getPlaceIds() != null ? query.getPlaceIds()[0]
                        : query.getCustomTexts() != null ? query.getCustomTexts()[0].toLowerCase().concat("#NO_ID") : "#NO_ID")
                .withValue("suggestion_history_title", query.getCustomTexts() != null ? query.getCustomTexts()[0] : placeString)
                .build());

        return cpo;
    }

    /**
     * A non-null query wins. The id path is used only when query is null.
     */
    private static ArrayList<ContentProviderOperation> buildDeleteOperations(Query query, String searchId) {
        // Built on both paths but only read when query is null.
        String[] selectionArgs = {searchId};
        ArrayList<ContentProviderOperation> cpo = new ArrayList<>();

        ContentProviderOperation cpOperation = query != null ?
                ContentProviderOperation.newDelete(AppContract.SavedSearch.savedSearchUri)
                        .withSelection(AppContract.SavedSearch.buildSelection(query),
                                AppContract.SavedSearch.buildSelectionArgs(query)).build() :
                ContentProviderOperation.newDelete(AppContract.SavedSearch.savedSearchUri)
                        .withSelection("search_id = ?", selectionArgs).build();

        cpo.add(cpOperation);
        return cpo;
    }
}
