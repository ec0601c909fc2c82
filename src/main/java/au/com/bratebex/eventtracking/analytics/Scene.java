/*
 * Describes one screen view for AnalyticsManager.trackScene: a screen name plus dimensions keyed
 * by Dimension values. It is built through a Builder whose three name aliases all set the same
 * screen name, and build rejects a missing one.
 */
package au.com.bratebex.eventtracking.analytics;

import android.content.Context;
import android.util.SparseArray;

import au.com.bratebex.utils.LogUtils;

import com.google.common.base.Preconditions;

public class Scene {

    private static final String tag = LogUtils.tagFor(Scene.class);

    public static Builder builder(Context context) {
        return new Builder();
    }

    private final String screenName;
    private final SparseArray<String> dimensions;

    private Scene(Builder builder) {
        screenName = builder.screenName;
        // Shares the builder's array rather than copying it, so dimensions set on the same builder
        // after build also appear in this scene.
        dimensions = builder.dimensions;
    }

    public String getScreenName() {
        return screenName;
    }

    public SparseArray<String> getDimensions() {
        return dimensions;
    }

    public static class Builder {

        private final SparseArray<String> dimensions = new SparseArray<>();
        private String screenName;

        public Builder() {
        }

        /**
         * screenName is required
         */
        public Builder setScreenName(String screenName) {
            this.screenName = screenName;
            return this;
        }

        public Builder setDimension(Dimension dimension, String value) {
            // A repeated slot overwrites the earlier value.
            dimensions.put(dimension.getValue(), value);

            return this;
        }

        public Builder screenName(String screenName) {
            return setScreenName(screenName);
        }

        public Builder name(String screenName) {
            return setScreenName(screenName);
        }

        public Builder setName(String screenName) {
            return setScreenName(screenName);
        }

        public Builder dimension(Dimension dimension, String value) {
            return setDimension(dimension, value);
        }

        public Builder addDimension(Dimension dimension, String value) {
            return setDimension(dimension, value);
        }

        public Scene build() {
            // A null screen name throws NullPointerException here, at build time, not when
            // setScreenName is called.
            Preconditions.checkNotNull(screenName, "setScreenName(String) must not be null");

            return new Scene(this);
        }

    }

}
