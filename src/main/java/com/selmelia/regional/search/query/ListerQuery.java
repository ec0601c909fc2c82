/*
 * Holds lister search filters (free text, locality, sublocality and a featured flag), which are
 * filled only through its Builder because it has no setters. The builder's setters chain by
 * returning the builder. build() copies the current builder values into a new ListerQuery, so one
 * builder can produce several queries, and later setter calls do not change queries already built.
 */
package com.selmelia.regional.search.query;

public class ListerQuery {

    private String customText;
    private String locality;
    private String sublocality;
    private boolean featured;

    private ListerQuery(Builder builder) {
        customText = builder.customText;
        locality = builder.locality;
        sublocality = builder.sublocality;
        featured = builder.featured;
    }

    public String getCustomText() {
        return customText;
    }

    public String getLocality() {
        return locality;
    }

    public String getSublocality() {
        return sublocality;
    }

    public boolean isFeatured() {
        return featured;
    }

    /**
     * Any field that is never set stays null, and featured stays false.
     */
    public static class Builder {

        private String customText;
        private String locality;
        private String sublocality;
        private boolean featured;

        public Builder setCustomText(String customText) {
            this.customText = customText;
            return this;
        }

        public Builder setLocality(String locality) {
            this.locality = locality;
            return this;
        }

        public Builder setSublocality(String sublocality) {
            this.sublocality = sublocality;
            return this;
        }

        public Builder setFeatured(boolean featured) {
            this.featured = featured;
            return this;
        }

        public ListerQuery build() {
            return new ListerQuery(this);
        }

    }

}
