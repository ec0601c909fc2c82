/*
 * Turns a Query into the request body that search posts. The constructor copies place ids and free
 * text, and maps channels and the sort order to fixed strings. It gathers the other criteria into
 * a nested Filters object, where each query range becomes a min/max pair or is dropped when empty.
 */
package com.selmelia.regional.search.internal;

import com.selmelia.regional.search.query.Channel;
import com.selmelia.regional.search.query.Query;
import com.selmelia.regional.search.query.SortOrder;

import java.util.ArrayList;
import java.util.List;

class SearchBody {
    private String[] placeIds;
    private String[] customTexts;

    @SuppressWarnings("unused")
    private List<String> channels;
    private String sortBy;
    private Filters filters;

    SearchBody(Query query) {
        channels = new ArrayList<>();
        placeIds = query.getPlaceIds();
        customTexts = query.getCustomTexts();

        // Only SALE, RENT and NEW are mapped, and any other channel is skipped. A channel listed
        // twice in the query is added twice.
        for (Channel ch : query.getChannels()) {
            if (Channel.SALE == ch) { channels.add("sale"); }
            else if (Channel.RENT == ch) { channels.add("rent"); }
            else if (Channel.NEW == ch) { channels.add("new"); }
        }

        filters = new Filters();
        filters.propertyTypes = query.getTypes();
        filters.priceRange = createRange(query.getPrice());
        filters.builtupSizeRange = createRange(query.getBuiltUp());
        filters.landSizeRange = createRange(query.getLandSize());
        filters.bedroomRange = createRange(query.getBedroom());
        filters.bathroomRange = createRange(query.getBathroom());
        filters.carParkRange = createRange(query.getCarpark());
        // Option enums are sent by their value() strings, and an unset option stays null.
        filters.furnishing = query.getFurnishing() != null ? query.getFurnishing().value() : null;
        filters.floorZone = query.getFloorZone() != null ? query.getFloorZone().value() : null;
        filters.isSold = query.soldIncluded();
        filters.subCustomText = query.getSubCustomText();

        // Popular has no direction. The other orders add -asc or -desc based on
        // isSortOrderDescend, so PRICE descending becomes "price-desc". Any other order leaves
        // sortBy null.
        if (SortOrder.POPULAR == query.getSortOrder()) {
            sortBy = "popular";
        } else if (SortOrder.POSTED == query.getSortOrder()) {
            sortBy = query.isSortOrderDescend() ? "posted-desc" : "posted-asc";
        } else if (SortOrder.PRICE == query.getSortOrder()) {
            sortBy = query.isSortOrderDescend() ? "price-desc" : "price-asc";
        } else if (SortOrder.BUILT_UP == query.getSortOrder()) {
            sortBy = query.isSortOrderDescend() ? "builtup-desc" : "builtup-asc";
        }
    }

    /**
     * Both null and empty ranges become null, so only ranges with content reach the body.
     */
    private static Range createRange(com.selmelia.regional.search.query.Range range) {
        return range == null || range.isEmpty() ? null : new Range(range);
    }

    /**
     * Holds the criteria other than place, text, channel and sort. isSold is a primitive, so it
     * always carries a value.
     */
    @SuppressWarnings("unused")
    private static class Filters {
        String[] propertyTypes;
        Range priceRange;
        Range builtupSizeRange;
        Range landSizeRange;
        Range bedroomRange;
        Range bathroomRange;
        Range carParkRange;
        String furnishing;
        String floorZone;
        boolean isSold;
        String subCustomText;
    }

    /**
     * A body-side range that copies min and max from the query range as strings.
     */
    private static class Range {
        String min;
        String max;

        private Range(com.selmelia.regional.search.query.Range from) {
            min = from.getMin();
            max = from.getMax();
        }
    }
}
