/*
 * Loads one page of search results on a background thread and keeps every page delivered so far.
 * With no query but a saved search id, fetchProperties first reads that saved search from the
 * content provider and rebuilds a Query from its columns. It then checks the network, may add a
 * reverse-geocoded place name from the location as custom text, and runs the search with the
 * current page token. A failure records error, errorTitle and errorMessage and returns null, and
 * deliverItems then re-sends the items already held.
 */
package au.com.bratebex.property;

import android.content.Context;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import au.com.bratebex.data.AppContract;
import au.com.bratebex.utils.LogUtils;
import au.com.bratebex.utils.NetworkUtil;

import com.selmelia.android.search.R;
import com.selmelia.regional.ApiClient;
import com.selmelia.regional.common.data.Recognizable;
import com.selmelia.regional.http.NetworkException;
import com.selmelia.regional.search.Search;
import com.selmelia.regional.search.model.SearchResult;
import com.selmelia.regional.search.query.Channel;
import com.selmelia.regional.search.query.FloorZone;
import com.selmelia.regional.search.query.Furnishing;
import com.selmelia.regional.search.query.Query;
import com.selmelia.regional.search.query.Range;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class PropertiesLoader extends AsyncTaskLoader {

    interface SavedSearchQuery {
        /**
         * fetchProperties reads this cursor by index, so the order matters: 2 is the channel, 3
         * the property type, 4 to 17 the min/max pairs with floor zone at 10 and furnishing at 11,
         * 18 the suggestion id and 19 the suggestion title.
         */
        String[] PROJECTION = {
                "_id",
                "search_id",
                "search_channel",
                "search_property_type",
                "search_min_price", "search_max_price",
                "search_min_built_up", "search_max_built_up",
                "search_min_land_area", "search_max_land_area",
                "search_floor_zone", "search_furnishing",
                "search_min_bedroom", "search_max_bedroom",
                "search_min_bathroom", "search_max_bathroom",
                "search_min_carpark", "search_max_carpark",
                "suggestion_history_id", "suggestion_history_title",
                "suggestion_history_subtitle", "suggestion_history_label",
                "suggestion_history_type"
        };
    }

    private final String TAG = LogUtils.tagFor(PropertiesLoader.class);

    private Context context;

    private ApiClient apiClient;

    private Location location;

    private Query query;

    private String searchId;

    /**
     * Null or empty means no further page; replaced after every successful search with the token
     * the result returns.
     */
    private String nextPageToken;

    private boolean loading;

    /**
     * Every page delivered so far, possibly seeded through the constructor; cleared only by
     * onReset.
     */
    private List<Recognizable> items;

    private String errorTitle;
    private String errorMessage;
    private String suggestionTitle;
    private Exception error;

    PropertiesLoader(Context context, Location location, String searchId,
                     Query query, ApiClient apiClient, List<Recognizable> items, String nextPageToken) {
        super(context);
        this.context = context;
        this.location = location;
        this.searchId = searchId;
        this.apiClient = apiClient;
        this.query = query;
        this.nextPageToken = nextPageToken;
        this.items = items;
        this.loading = true;
        this.error = null;
    }

    /**
     * Every result, including the null returned on failure, goes through deliverItems, so pages
     * are merged rather than replacing one another.
     */
    @Override
    public void deliverResult(Object data) {
        deliverItems((List<Recognizable>) data);
    }

    @Override
    public Object loadInBackground() {
        return fetchProperties();
    }

    public List<Recognizable> fetchProperties() {
        loading = true;

        // The saved search is read only when no query was passed in; once a query has been built
        // it stays in the field, so later fetches on this loader skip the cursor.
        if (query == null && !TextUtils.isEmpty(searchId)) {
            Cursor cursor = null;
            String selection = "search_id = ?";
            String[] selectionArgs = {searchId};
            try {
                cursor = context.getContentResolver().query(AppContract.SavedSearch.savedSearchUri,
                        SavedSearchQuery.PROJECTION, selection, selectionArgs, null);

                if (cursor != null && cursor.moveToFirst()) {
                    suggestionTitle = cursor.getString(19);

                    Channel[] channels = {};
                    String channel = cursor.getString(2);
                    // Any channel string longer than one character selects sale and new together,
                    // so "12" and "13" both give SALE plus NEW.
                    if (channel.length() > 1) {
                        channels = new Channel[]{Channel.SALE, Channel.NEW};
                    } else {
                        // A single character maps "1", "2" and "3" to sale, rent and new; anything
                        // else falls back to sale.
                        switch (channel) {
                            case "1":
                                channels = new Channel[]{Channel.SALE};
                                break;
                            case "2":
                                channels = new Channel[]{Channel.RENT};
                                break;
                            case "3":
                                channels = new Channel[]{Channel.NEW};
                                break;
                            default:
                                channels = new Channel[]{Channel.SALE};
                                break;
                        }
                    }

                    FloorZone floorZone = null;
                    // Zero and any value not listed leave floorZone null; furnishing below follows
                    // the same rule.
                    switch (cursor.getInt(10)) {
                        case 0:
                            break;
                        case 1:
                            floorZone = FloorZone.HIGH;
                            break;
                        case 2:
                            floorZone = FloorZone.MIDDLE;
                            break;
                        case 3:
                            floorZone = FloorZone.LOW;
                            break;
                        case 4:
                            floorZone = FloorZone.GROUND_FLOOR;
                            break;
                    }

                    Furnishing furnishing = null;
                    switch (cursor.getInt(11)) {
                        case 0:
                            break;
                        case 1:
                            furnishing = Furnishing.NONE;
                            break;
                        case 2:
                            furnishing = Furnishing.FULL;
                            break;
                        case 3:
                            furnishing = Furnishing.PARTIAL;
                            break;
                    }

                    String placeId = cursor.getString(18);
                    // Reads column 19, the same suggestion title column already stored in
                    // suggestionTitle.
                    String customText = cursor.getString(19);
                    String type = cursor.getString(3);

                    Query.Builder queryBuilder = new Query.Builder();
                    // Each Range is built from a min/max string pair in PROJECTION order, skipping
                    // columns 10 and 11, which are read as ints above.
                    queryBuilder.setChannels(channels)
                            .setPrice(Range.create(cursor.getString(4), cursor.getString(5)))
                            .setBuiltUp(Range.create(cursor.getString(6), cursor.getString(7)))
                            .setLandSize(Range.create(cursor.getString(8), cursor.getString(9)))
                            .setBedroom(Range.create(cursor.getString(12), cursor.getString(13)))
                            .setBathroom(Range.create(cursor.getString(14), cursor.getString(15)))
                            .setCarpark(Range.create(cursor.getString(16), cursor.getString(17)))
                            .setFloorZone(floorZone)
                            .setFurnishing(furnishing);
                    query = queryBuilder.build();

                    // A place id wins over custom text, but an id ending in "#NO_ID" is passed
                    // over and the custom text is used instead; either branch sets types from
                    // property_type_query_id, which a non-empty saved type then overrides.
                    if (!TextUtils.isEmpty(placeId) && !placeId.matches(".*#NO_ID")) {
                        queryBuilder = new Query.Builder(query);
                        queryBuilder.addPlaceId(placeId)
                                .setTypes(context.getResources().getString(R.string.property_type_query_id));
                        query = queryBuilder.build();
                    } else if (!TextUtils.isEmpty(customText)) {
                        queryBuilder = new Query.Builder(query);
                        queryBuilder.addCustomText(customText)
                                .setTypes(context.getResources().getString(R.string.property_type_query_id));
                        query = queryBuilder.build();
                    }

                    if (!TextUtils.isEmpty(type)) {
                        queryBuilder = new Query.Builder(query);
                        queryBuilder.setTypes(type);
                        query = queryBuilder.build();
                    }
                }
            } finally {
                // Closes the cursor even when reading a column or building the query throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // Checked after the saved search is turned into a query, so the rebuilt query survives a
        // failed attempt and is reused on the next load.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            error = new Exception();
            errorTitle = context.getString(R.string.title_error_no_connection);
            errorMessage = context.getString(R.string.description_error_network);

            return null;
        }

        // Geocoding runs only with a location and a query without custom texts; the first address
        // supplies the sub-locality, else the locality, else the thoroughfare.
        if (location != null && query.getCustomTexts() == null) {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            String locationText = null;
            try {
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                // An empty address list makes get(0) throw, which the general catch below reports
                // as a general error.
                Address address = addresses.get(0);
                if (!TextUtils.isEmpty(address.getSubLocality())) {
                    locationText = address.getSubLocality();
                } else if (!TextUtils.isEmpty(address.getLocality())) {
                    locationText = address.getLocality();
                } else {
                    locationText = address.getThoroughfare();
                }
                query = new Query.Builder(query).addCustomText(locationText).build();
            } catch (IOException e) {
                error = e;
                errorTitle = context.getString(R.string.title_error_no_connection);
                errorMessage = context.getString(R.string.description_error_network);

                return null;
            } catch (Exception e) {
                error = e;
                e.printStackTrace();
                errorTitle = context.getString(R.string.title_error_general);
                errorMessage = context.getString(R.string.description_error_general);

                return null;
            }
        }

        try {
            // execute() declares no checked exception; this keeps the handlers below legal
            if (false) {
                throw (IOException) null;
            }
            SearchResult result = Search.searchApi.search(apiClient, query, nextPageToken).execute();
            // Saving the returned token is what moves the next fetch to the following page; an
            // empty token makes hasNextPage false.
            nextPageToken = result.getNextPageToken();

            // Error state from an earlier attempt is cleared only here, on success.
            error = null;
            errorTitle = null;
            errorMessage = null;
            return result.getItems();
        } catch (NetworkException e) {
            error = e;
            // NetworkException.isTimeout, given whether the network is up now, tells a slow
            // connection from a lost one; the message is the network one either way.
            errorTitle = e.isTimeout(NetworkUtil.isNetworkAvailable(context)) ?
                    context.getString(R.string.title_error_slow_connection) :
                    context.getString(R.string.title_error_no_connection);
            errorMessage = context.getString(R.string.description_error_network);
        } catch (IOException e) {
            error = e;
            errorTitle = context.getString(R.string.title_error_general);
            errorMessage = context.getString(R.string.description_error_general);

            e.printStackTrace();
        }
        return null;
    }

    public void deliverItems(List<Recognizable> items) {
        // Loading ends with any delivery, including a null one from a failed fetch.
        loading = false;

        // A null page leaves the held list as it is; otherwise the page is copied and appended, so
        // a first page of 20 and a second of 20 deliver 40 items.
        if (items != null) {
            List<Recognizable> newItems = new ArrayList<>(items);
            if (this.items == null) {
                this.items = newItems;
            } else {
                this.items.addAll(newItems);
            }
        }

        // Only a started loader delivers, and it hands out a new copy each time so the receiver
        // never holds the loader's own list; while stopped, the items wait for onStartLoading.
        if (isStarted()) {
            super.deliverResult(this.items == null ? null : new ArrayList<>(this.items));
        }
    }

    @Override
    protected void onStartLoading() {
        // Held items are re-sent without touching the network; only a loader with no items starts
        // a fetch.
        if (items != null) {
            deliverItems(null);
        } else {
            forceLoad();
        }

    }

    @Override
    protected void onStopLoading() {
        loading = false;
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        // Dropping the items makes the next start fetch again instead of re-sending them.
        items = null;
    }

    String getNextPageToken() {
        return nextPageToken;
    }

    boolean isLoading() {
        return loading;
    }

    boolean hasNextPage() {
        return !TextUtils.isEmpty(nextPageToken);
    }

    boolean hasError() {
        return error != null;
    }

    String getErrorTitle() {
        return errorTitle;
    }

    String getErrorMessage() {
        return errorMessage;
    }

    String getTitle() {
        // With a saved search id the title is the saved suggestion title, which stays null until
        // the saved search row has been read; otherwise it is the query's first custom text, or
        // null.
        if (!TextUtils.isEmpty(searchId)) {
            return suggestionTitle;
        } else if (query != null && query.getCustomTexts() != null) {
            return query.getCustomTexts()[0];
        }

        return null;
    }

    Query getQuery() {
        return query;
    }
}
