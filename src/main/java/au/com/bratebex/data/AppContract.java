/*
 * Defines the content URIs under one provider authority, plus helpers that turn search queries and
 * URIs into provider arguments. Each nested class appends one path segment to contentUri for its
 * table. Where rows are addressed by id, it also appends or reads a second segment. Channel names
 * and ids convert both ways through Channel values, with 0 and null standing for no match.
 * SavedSearch builds a selection string and its argument array from the same Query, and the two
 * must emit placeholders and values in the same order.
 */
package au.com.bratebex.data;

import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.selmelia.regional.search.query.Channel;
import com.selmelia.regional.search.query.FloorZone;
import com.selmelia.regional.search.query.Furnishing;
import com.selmelia.regional.search.query.Query;

import java.util.ArrayList;

/**
 * Holds the content URIs for the "com.selmelia.android.search" provider and the helpers that
 * build queries and ids for it.
 */
public class AppContract {

    /**
     * Root of every URI below; its authority is the same string the handlers pass to applyBatch,
     * so both address one provider.
     */
    public static final Uri contentUri = Uri.parse("content://com.selmelia.android.search");

    /**
     * Compares ignoring case, so "Rent" and "RENT" both map to the rent channel. A null or unknown
     * name returns 0, which PropertyHandler reads as no channel given.
     */
    public static int channelIdOf(String channelName) {
        if ("sale".equalsIgnoreCase(channelName)) {
            return Channel.SALE.value();
        }
        if ("rent".equalsIgnoreCase(channelName)) {
            return Channel.RENT.value();
        }
        if ("new".equalsIgnoreCase(channelName)) {
            return Channel.NEW.value();
        }
        return 0;
    }

    /**
     * Inverse of channelIdOf for the three known channels; any id matching none of them returns
     * null.
     */
    public static String channelNameOf(int channelId) {
        if (channelId == Channel.SALE.value()) {
            return "sale";
        }
        if (channelId == Channel.RENT.value()) {
            return "rent";
        }
        if (channelId == Channel.NEW.value()) {
            return "new";
        }
        return null;
    }


    public static class SuggestionHistory implements BaseColumns {

        public static final Uri suggestionHistoryUri = contentUri.buildUpon().appendPath("suggestion_history").build();

    }


    public static class SavedSearch implements BaseColumns {

        public static final Uri savedSearchUri = contentUri.buildUpon().appendPath("saved_search").build();
        public static final Uri CONTENT_URI = savedSearchUri;

        /**
         * Builds a WHERE clause with "= ?" for each set bound and "IS NULL" for each unset one, so
         * a saved search matches only when every bound is set or unset the same way. Example: a
         * query with only a max price gives "search_min_price IS NULL AND search_max_price = ?"
         * for price.
         */
        public static String buildSelection(Query query) {
            StringBuilder s = new StringBuilder();
            // Always has a placeholder, filled by the first value buildSelectionArgs adds.
            s.append("saved_search.suggestion_history_id = ?");
            s.append(" AND ");
            s.append("search_channel");
            s.append(" = ?");
            s.append(" AND ");
            s.append("search_property_type");
            // Only the first type counts, here and in buildSelectionArgs.
            s.append(query.getTypes() != null && query.getTypes()[0] != null ? " = ?" : " IS NULL");
            s.append(" AND ");
            s.append("search_min_price");
            s.append(query.getPrice() != null && query.getPrice().getMin() != null ? " = ?" : " IS NULL");
            s.append(" AND ");
            s.append("search_max_price");
            s.append(query.getPrice() != null && query.getPrice().getMax() != null ? " = ?" : " IS NULL");
            s.append(" AND ");
            s.append("search_min_built_up");
            s.append(query.getBuiltUp() != null && query.getBuiltUp().getMin() != null ? " = ?" : " IS NULL");
            s.append(" AND ");
            s.append("search_max_built_up");
            s.append(query.getBuiltUp() != null && query.getBuiltUp().getMax() != null ? " = ?" : " IS NULL");
            s.append(" AND ");
            s.append("search_min_land_area");
            s.append(query.getLandSize() != null && query.getLandSize().getMin() != null ? " = ?" : " IS NULL");
            s.append(" AND ");
            s.append("search_max_land_area");
            s.append(query.getLandSize() != null && query.getLandSize().getMax() != null ? " = ?" : " IS NULL");
            // Unlike the other criteria, an unset floor zone or furnishing adds no term at all
            // rather than IS NULL, so saved searches with any value in those columns still match.
            s.append(query.getFloorZone() != null ? " AND " + "search_floor_zone" + " = ?" : "");
            s.append(query.getFurnishing() != null ? " AND " + "search_furnishing" + " = ?" : "");
            s.append(" AND ");
            s.append("search_min_bedroom");
            s.append(query.getBedroom() != null && query.getBedroom().getMin() != null ? " = ?" : " IS NULL");
            s.append(" AND ");
            s.append("search_max_bedroom");
            s.append(query.getBedroom() != null && query.getBedroom().getMax() != null ? " = ?" : " IS NULL");
            s.append(" AND ");
            s.append("search_min_bathroom");
            s.append(query.getBathroom() != null && query.getBathroom().getMin() != null ? " = ?" : " IS NULL");
            s.append(" AND ");
            s.append("search_max_bathroom");
            s.append(query.getBathroom() != null && query.getBathroom().getMax() != null ? " = ?" : " IS NULL");
            s.append(" AND ");
            s.append("search_min_carpark");
            s.append(query.getCarpark() != null && query.getCarpark().getMin() != null ? " = ?" : " IS NULL");
            s.append(" AND ");
            s.append("search_max_carpark");
            s.append(query.getCarpark() != null && query.getCarpark().getMax() != null ? " = ?" : " IS NULL");

            return s.toString();
        }

        /**
         * Produces values in the order of buildSelection's placeholders. The order is suggestion
         * history id, channels, type, then each set bound from price through land area, then floor
         * zone and furnishing codes, then bedroom, bathroom and car park bounds. Unset criteria
         * add nothing.
         */
        public static String[] buildSelectionArgs(Query query) {

            // Only the first place id and custom text are used; a null array gives null.
            String placeId = query.getPlaceIds() != null ? query.getPlaceIds()[0] : null;
            String customText = query.getCustomTexts() != null ? query.getCustomTexts()[0] : null;
            String type = query.getTypes() != null ? query.getTypes()[0] : null;

            String channels = "";
            // getChannels() must be non-null and non-empty, or this throws. Several channels are
            // joined with commas into one argument compared with search_channel as a single
            // string. For example, values 1 and 2 give "1,2".
            if (query.getChannels().length > 1) {
                for (int i = 0; i < query.getChannels().length; i++) {
                    if (!TextUtils.isEmpty(channels)) {
                        channels += ",";
                    }
                    channels += query.getChannels()[i].value();
                }
            } else {
                channels = String.valueOf(query.getChannels()[0].value());
            }

            // Turns the enum into the string code compared with search_floor_zone, since every
            // selection argument is a string.
            String floorzone = null;
            if (query.getFloorZone() != null){
                FloorZone f = query.getFloorZone();
                if (f.equals(FloorZone.HIGH)) {
                    floorzone = "1";
                } else if (f.equals(FloorZone.MIDDLE)) {
                    floorzone = "2";
                } else if (f.equals(FloorZone.LOW)) {
                    floorzone = "3";
                } else if (f.equals(FloorZone.GROUND_FLOOR)) {
                    floorzone = "4";
                }
            }

            String furnishing = null;
            if (query.getFurnishing() != null) {
                Furnishing f = query.getFurnishing();
                if (f.equals(Furnishing.NONE)) {
                    furnishing = "1";
                } else if (f.equals(Furnishing.FULL)) {
                    furnishing = "2";
                } else if (f.equals(Furnishing.PARTIAL)) {
                    furnishing = "3";
                }
            }

            ArrayList<String> list = new ArrayList<>();

            // Picks the suggestion history id. A non-empty place id wins. Otherwise custom text is
            // lowercased and given the "#NO_ID" suffix, so "Hill Road" becomes "hill road#NO_ID".
            // With neither, "#NO_ID" alone is used.
            if (!TextUtils.isEmpty(placeId)) {
                list.add(placeId);
            } else if (!TextUtils.isEmpty(customText)) {
                list.add(customText.toLowerCase() + "#NO_ID");
            } else {
                list.add("#NO_ID");
            }
            list.add(channels);

            if (type != null) {
                list.add(type);
            }

            if (query.getPrice() != null && query.getPrice().getMin() != null) {
                list.add(query.getPrice().getMin());
            }
            if (query.getPrice() != null && query.getPrice().getMax() != null) {
                list.add(query.getPrice().getMax());
            }
            if (query.getBuiltUp() != null && query.getBuiltUp().getMin() != null) {
                list.add(query.getBuiltUp().getMin());
            }
            if (query.getBuiltUp() != null && query.getBuiltUp().getMax() != null) {
                list.add(query.getBuiltUp().getMax());
            }
            if (query.getLandSize() != null && query.getLandSize().getMin() != null) {
                list.add(query.getLandSize().getMin());
            }
            if (query.getLandSize() != null && query.getLandSize().getMax() != null) {
                list.add(query.getLandSize().getMax());
            }

            if (!TextUtils.isEmpty(floorzone)) {
                list.add(floorzone);
            }

            if (!TextUtils.isEmpty(furnishing)) {
                list.add(furnishing);
            }

            if (query.getBedroom() != null && query.getBedroom().getMin() != null) {
                list.add(query.getBedroom().getMin());
            }
            if (query.getBedroom() != null && query.getBedroom().getMax() != null) {
                list.add(query.getBedroom().getMax());
            }

            if (query.getBathroom() != null && query.getBathroom().getMin() != null) {
                list.add(query.getBathroom().getMin());
            }
            if (query.getBathroom() != null && query.getBathroom().getMax() != null) {
                list.add(query.getBathroom().getMax());
            }

            if (query.getCarpark() != null && query.getCarpark().getMin() != null) {
                list.add(query.getCarpark().getMin());
            }
            if (query.getCarpark() != null && query.getCarpark().getMax() != null) {
                list.add(query.getCarpark().getMax());
            }

            // Pass this with buildSelection's string from the same query, since their orders must
            // agree.
            return list.toArray(new String[list.size()]);
        }

        /**
         * Returns the second path segment, so .../saved_search/7 gives "7". A URI with fewer than
         * two segments throws IndexOutOfBoundsException.
         */
        public static String idFromUri(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }


    public static class Shortlist implements BaseColumns {

        public static final Uri shortlistUri = contentUri.buildUpon().appendPath("shortlist").build();
        public static final Uri CONTENT_URI = shortlistUri;

        /**
         * Evaluates to "shortlist_modified_time DESC, shortlist._id ASC": most recently modified
         * first, with ties broken by ascending id.
         */
        public static final String sortOrder = String.format("%s DESC, %s.%s ASC",
                "shortlist_modified_time",
                "shortlist",
                "_id"
        );

        /**
         * Appends the id as the second segment, the one idFromUri reads back; uriForId("42") gives
         * .../shortlist/42.
         */
        public static Uri uriForId(String id) {
            return shortlistUri.buildUpon().appendPath(id).build();
        }

        public static String idFromUri(Uri uri) {
            return uri.getPathSegments().get(1);
        }

    }

    public static class Property implements BaseColumns {

        public static final Uri propertyUri = contentUri.buildUpon().appendPath("property").build();

        /**
         * Builds the per-row URI whose second segment idFromUri returns.
         */
        public static Uri uriForId(String id) {
            return propertyUri.buildUpon().appendPath(id).build();
        }

        public static String idFromUri(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * Table URI that HistoryHandler inserts into, deletes from and notifies on.
     */
    public static class History implements BaseColumns {

        public static final Uri historyUri = contentUri.buildUpon().appendPath("history").build();

        public static String idFromUri(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }
}
