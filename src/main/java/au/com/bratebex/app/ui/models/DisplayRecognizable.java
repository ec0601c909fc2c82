/*
 * Immutable display record holding a kind, an id, text fields, a price range, a tier and a
 * shortlisted flag. Instances come only from the nested Builder: callers chain its setters, then
 * call build, which copies every field into a new object that has getters and no setters. Fields
 * never set on the Builder keep Java defaults, so strings are null, prices are 0.0, tier is 0 and
 * shortlisted is false.
 */
package au.com.bratebex.app.ui.models;

public class DisplayRecognizable {
    private String kind;
    private String id;
    private String title;
    private String subtitle;
    private String priceType;
    private double minPrice;
    private double maxPrice;
    private String address;
    private String type;
    /**
     * Bedroom, bathroom and carpark are strings, so they carry whatever text the Builder was given
     * rather than a number.
     */
    private String bedroom;
    private String bathroom;
    private String carpark;
    private String cover;
    private int tier;
    private boolean shortlisted;

    public String getKind() {
        return kind;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getPriceType() {
        return priceType;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public String getAddress() {
        return address;
    }

    public String getType() {
        return type;
    }

    public String getBedroom() {
        return bedroom;
    }

    public String getBathroom() {
        return bathroom;
    }

    public String getCarpark() {
        return carpark;
    }

    public String getCover() {
        return cover;
    }

    public int getTier() {
        return tier;
    }

    public boolean isShortlisted() {
        return shortlisted;
    }

    /**
     * Private, so build is the only way to create an instance; each field is copied once, and
     * later changes to the Builder don't reach an object already built.
     */
    private DisplayRecognizable(Builder builder) {
        kind = builder.kind;
        id = builder.id;
        title = builder.title;
        subtitle = builder.subtitle;
        priceType = builder.priceType;
        minPrice = builder.minPrice;
        maxPrice = builder.maxPrice;
        address = builder.address;
        type = builder.type;
        bedroom = builder.bedroom;
        bathroom = builder.bathroom;
        carpark = builder.carpark;
        cover = builder.cover;
        tier = builder.tier;
        shortlisted = builder.shortlisted;
    }

    /**
     * Mutable staging object: each setter overwrites one field and returns the same Builder so
     * calls can chain, and calling a setter twice keeps the last value.
     */
    public static final class Builder {
        private String kind;
        private String id;
        private String title;
        private String subtitle;
        private String priceType;
        private double minPrice;
        private double maxPrice;
        private String address;
        private String type;
        private String bedroom;
        private String bathroom;
        private String carpark;
        private String cover;
        private int tier;
        private boolean shortlisted;

        public Builder kind(String val) {
            kind = val;
            return this;
        }

        public Builder id(String val) {
            id = val;
            return this;
        }

        public Builder title(String val) {
            title = val;
            return this;
        }

        public Builder subtitle(String val) {
            subtitle = val;
            return this;
        }

        public Builder priceType(String val) {
            priceType = val;
            return this;
        }

        public Builder minPrice(double val) {
            minPrice = val;
            return this;
        }

        public Builder maxPrice(double val) {
            maxPrice = val;
            return this;
        }

        public Builder address(String val) {
            address = val;
            return this;
        }

        public Builder type(String val) {
            type = val;
            return this;
        }

        public Builder bedroom(String val) {
            bedroom = val;
            return this;
        }

        public Builder bathroom(String val) {
            bathroom = val;
            return this;
        }

        public Builder carpark(String val) {
            carpark = val;
            return this;
        }

        public Builder cover(String val) {
            cover = val;
            return this;
        }

        public Builder tier(int val) {
            tier = val;
            return this;
        }

        public Builder shortlisted(boolean val) {
            shortlisted = val;
            return this;
        }

        /**
         * Can be called more than once, and each call makes a separate object from the current
         * values; for example build, then tier(2), then build gives two records with different
         * tiers.
         */
        public DisplayRecognizable build() {
            return new DisplayRecognizable(this);
        }
    }
}
