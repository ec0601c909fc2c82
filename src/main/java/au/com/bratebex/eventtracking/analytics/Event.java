/*
 * Holds the screen name, category, action, label and dimensions of one event for
 * AnalyticsManager.trackEvent, built through a fluent Builder. The short-named builder methods
 * delegate to the set methods, so both styles behave the same. A null screen name means trackEvent
 * keeps the tracker's current screen.
 */
package au.com.bratebex.eventtracking.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import au.com.bratebex.utils.LogUtils;

public class Event {

    private static final String tag = LogUtils.tagFor(Event.class);

    public static Builder builder(Context context) {
        return new Builder();
    }

    private final String screenName;
    private final String category;
    private final String action;
    private final String label;
    /**
     * This is the builder's own array, not a copy, so dimensions set through the same builder
     * after build also show up in events built earlier.
     */
    private final SparseArray<String> dimensions;

    private Event(Builder builder) {
        screenName = builder.screenName;
        category = builder.category;
        action = builder.action;
        // A null or empty label becomes "", so getLabel never returns null.
        label = TextUtils.isEmpty(builder.label) ? "" : builder.label;
        dimensions = builder.dimensions;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getCategory() {
        return category;
    }

    public String getAction() {
        return action;
    }

    public String getLabel() {
        return label;
    }

    public SparseArray<String> getDimensions() {
        return dimensions;
    }

    public static class Builder {

        private final SparseArray<String> dimensions = new SparseArray<>();
        private String screenName;
        private String category;
        private String action;
        private String label;

        public Builder() {
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        /**
         * Label is optional
         */
        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setDimension(Dimension dimension, String value) {
            // put replaces any earlier value for the same slot, so the last call wins; two
            // PRODUCT_ID calls keep only the second value, under key 3.
            dimensions.put(dimension.getValue(), value);
            return this;
        }

        public Builder setScreenName(String screenName) {
            this.screenName = screenName;
            return this;
        }

        public Builder screenName(String screenName) {
            return setScreenName(screenName);
        }

        public Builder category(String category) {
            return setCategory(category);
        }

        public Builder action(String action) {
            return setAction(action);
        }

        public Builder label(String label) {
            return setLabel(label);
        }

        public Builder dimension(Dimension dimension, String value) {
            return setDimension(dimension, value);
        }

        /**
         * Same as setDimension; a second call for the same slot overwrites rather than adds.
         */
        public Builder addDimension(Dimension dimension, String value) {
            return setDimension(dimension, value);
        }

        /**
         * No fields are checked here, so category and action may stay null.
         */
        public Event build() {

            return new Event(this);
        }

    }

}
