/*
 * Listing-search request assembled through its nested Builder, covering places, free texts,
 * channels, property types, numeric Range filters, furnishing, floor zone, a sold flag and an
 * optional sort. Callers set values on a Builder and then call build(), which insists on at least
 * one channel. The Builder(Query) constructor loads an existing query back into a builder so it
 * can be changed and rebuilt. Place ids and custom texts are collected in lists while building,
 * then become arrays in the query, or null when the list is empty.
 */
package com.selmelia.regional.search.query;

import com.selmelia.regional.common.PreconditionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Query {

    /**
     * Null rather than an empty array when the builder had no place ids; the same holds for
     * customTexts.
     */
    private String[] placeIds;
    private String[] customTexts;
    private String subCustomText;
    private Channel[] channels;
    private String[] types;
    private Range price;
    private Range builtUp;
    private Range landSize;
    private Range bedroom;
    private Range bathroom;
    private Range carpark;
    private Furnishing furnishing;
    private FloorZone floorZone;
    private boolean soldIncluded;
    private SortOrder sortOrder;
    private boolean sortOrderDescend;

    private Query(Builder builder) {
        // Empty lists are left as null, so callers must null-check getPlaceIds() and
        // getCustomTexts(). For example, a builder given only setChannels(Channel.SALE) yields
        // null for both.
        if (builder.placeIds.size() != 0) {
            this.placeIds = builder.placeIds.toArray(new String[builder.placeIds.size()]);
        }
        if (builder.customTexts.size() != 0) {
            this.customTexts = builder.customTexts.toArray(new String[builder.customTexts.size()]);
        }
        this.subCustomText = builder.subCustomText;
        // Arrays and Range objects are assigned by reference, so the query shares them with the
        // builder that built it.
        this.channels = builder.channels;
        this.types = builder.types;
        this.price = builder.price;
        this.builtUp = builder.builtUp;
        this.landSize = builder.landSize;
        this.bedroom = builder.bedroom;
        this.bathroom = builder.bathroom;
        this.carpark = builder.carpark;
        this.furnishing = builder.furnishing;
        this.floorZone = builder.floorZone;
        this.soldIncluded = builder.soldIncluded;
        this.sortOrder = builder.sortOrder;
        this.sortOrderDescend = builder.sortOrderDescend;
    }

    public String[] getPlaceIds() {
        return placeIds;
    }

    public String[] getCustomTexts() {
        return customTexts;
    }

    public Channel[] getChannels() {
        return channels;
    }

    public String[] getTypes() {
        return types;
    }

    public Range getPrice() {
        return price;
    }

    public Range getBuiltUp() {
        return builtUp;
    }

    public Range getLandSize() {
        return landSize;
    }

    public Range getBedroom() {
        return bedroom;
    }

    public Range getBathroom() {
        return bathroom;
    }

    public Range getCarpark() {
        return carpark;
    }

    public Furnishing getFurnishing() {
        return furnishing;
    }

    public FloorZone getFloorZone() {
        return floorZone;
    }

    public boolean soldIncluded() {
        return soldIncluded;
    }

    public String getSubCustomText() {
        return subCustomText;
    }

    /**
     * Null when no sort was chosen; isSortOrderDescend() only means something when this is
     * non-null.
     */
    public SortOrder getSortOrder() {
        return sortOrder;
    }

    public boolean isSortOrderDescend() {
        return sortOrderDescend;
    }

    public boolean hasSortOrder() {
        return sortOrder != null;
    }

    /**
     * Collects filters, with every setter returning this for chaining. Fields that are never set
     * stay null, or false for the booleans.
     */
    public static class Builder {

        /**
         * These start as empty lists so addPlaceId and addCustomText can append without null
         * checks.
         */
        private List<String> placeIds = new ArrayList<>(0);
        private List<String> customTexts = new ArrayList<>(0);
        private String subCustomText;
        private Channel[] channels;
        private String[] types;
        private Range price;
        private Range builtUp;
        private Range landSize;
        private Range bedroom;
        private Range bathroom;
        private Range carpark;
        private Furnishing furnishing;
        private FloorZone floorZone;
        private boolean soldIncluded;
        private SortOrder sortOrder;
        private boolean sortOrderDescend;

        public Builder() {
        }

        /**
         * Seeds a builder from an existing query. The place-id and custom-text arrays are turned
         * into fresh lists, so adding to this builder leaves the source query's arrays untouched.
         * All other fields, including the channel and type arrays, are reused by reference.
         */
        public Builder(Query query) {
            if (query.placeIds != null) {
                this.placeIds = new ArrayList<>(Arrays.asList(query.placeIds));
            }
            if (query.customTexts != null) {
                this.customTexts = new ArrayList<>(Arrays.asList(query.customTexts));
            }
            this.channels = query.getChannels();
            this.types = query.types;
            this.price = query.price;
            this.builtUp = query.builtUp;
            this.landSize = query.landSize;
            this.bedroom = query.bedroom;
            this.bathroom = query.bathroom;
            this.carpark = query.carpark;
            this.furnishing = query.furnishing;
            this.floorZone = query.floorZone;
            this.soldIncluded = query.soldIncluded;
            this.subCustomText = query.subCustomText;
            this.sortOrder = query.sortOrder;
            this.sortOrderDescend = query.sortOrderDescend;
        }

        /**
         * Each call appends, so repeated calls accumulate and duplicates are kept.
         */
        public Builder addPlaceId(String placeId) {
            placeIds.add(placeId);
            return this;
        }

        public Builder addCustomText(String customText) {
            customTexts.add(customText);
            return this;
        }

        public Builder setSubCustomText(String subCustomText) {
            this.subCustomText = subCustomText;
            return this;
        }

        /**
         * Replaces any earlier channels instead of adding to them; the varargs array is stored as
         * passed.
         */
        public Builder setChannels(Channel... channels) {
            this.channels = channels;
            return this;
        }

        /**
         * Replaces any earlier types; calling it with no arguments stores a zero-length array, and
         * build() does not check types.
         */
        public Builder setTypes(String... types) {
            this.types = types;
            return this;
        }

        public Builder setPrice(Range price) {
            this.price = price;
            return this;
        }

        public Builder setBuiltUp(Range builtUp) {
            this.builtUp = builtUp;
            return this;
        }

        public Builder setLandSize(Range landSize) {
            this.landSize = landSize;
            return this;
        }

        public Builder setBedroom(Range bedroom) {
            this.bedroom = bedroom;
            return this;
        }

        public Builder setBathroom(Range bathroom) {
            this.bathroom = bathroom;
            return this;
        }

        public Builder setCarpark(Range carpark) {
            this.carpark = carpark;
            return this;
        }

        public Builder setFurnishing(Furnishing furnishing) {
            this.furnishing = furnishing;
            return this;
        }

        public Builder setFloorZone(FloorZone floorZone) {
            this.floorZone = floorZone;
            return this;
        }

        public Builder includeSold(boolean soldIncluded) {
            this.soldIncluded = soldIncluded;
            return this;
        }

        /**
         * Sets the sort field and its direction together, overwriting any previous sort; sortOrder
         * is passed to PreconditionUtils.checkNotNull before it is stored.
         */
        public Builder setSortAscending(SortOrder sortOrder) {
            PreconditionUtils.checkNotNull(sortOrder, "sortOrder must not be null or empty");
            this.sortOrder = sortOrder;
            this.sortOrderDescend = false;
            return this;
        }

        public Builder setSortDescending(SortOrder sortOrder) {
            PreconditionUtils.checkNotNull(sortOrder, "sortOrder must not be null or empty");
            this.sortOrder = sortOrder;
            this.sortOrderDescend = true;
            return this;
        }

        /**
         * Clears the sort; resetting the direction keeps a query without a sort order from
         * carrying a stale descending flag.
         */
        public Builder noSortOrder() {
            this.sortOrder = null;
            this.sortOrderDescend = false;
            return this;
        }

        /**
         * Channels are the one required filter: they go through a null check and then a
         * zero-length check before the Query is constructed. This covers both a missing
         * setChannels() call and setChannels() called with no arguments.
         */
        public Query build() {
            PreconditionUtils.checkNotNull(channels, "must setChannels() to add at least one channel");
            PreconditionUtils.checkArgument(channels.length != 0, "must setChannels() to add at least one channel");
            return new Query(this);
        }

    }

}
