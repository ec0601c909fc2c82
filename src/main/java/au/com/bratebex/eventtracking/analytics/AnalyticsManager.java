/*
 * Sends screen views and events to an analytics Tracker, copying the dimension array of each Scene
 * or Event into custom dimensions keyed by Dimension values. trackScene sets the tracker's screen
 * name and leaves it set, so later hits carry it. trackEvent can override the screen for one hit:
 * it reads the current screen, sets the event's screen, sends, then writes the old value back.
 */
package au.com.bratebex.eventtracking.analytics;

import android.util.SparseArray;

import au.com.bratebex.utils.LogUtils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public final class AnalyticsManager {

    private static final String tag = LogUtils.tagFor(AnalyticsManager.class);
    /**
     * Static, so each constructor call replaces the tracker that every instance uses.
     */
    private static Tracker tracker;

    public AnalyticsManager(Tracker tracker) {
        this.tracker = tracker;
    }

    public void trackScene(Scene scene) {
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();

        // scene dimensions
        SparseArray<String> sceneDimensions = scene.getDimensions();
        // Indexed keyAt and valueAt walk every entry; an empty array adds no dimensions.
        final int sceneSize = sceneDimensions.size();
        for (int i = 0; i < sceneSize; i++) {
            builder.setCustomDimension(sceneDimensions.keyAt(i), sceneDimensions.valueAt(i));
        }

        tracker.setScreenName(scene.getScreenName());
        tracker.send(builder.build());
        LogUtils.logVerboseFormat(tag, "screen: %s, dimension: %s", scene.getScreenName(),
                scene.getDimensions());

    }

    public void trackEvent(Event event) {

        boolean hasScreenName = event.getScreenName() != null;

        // Read before any change so it can be restored; whatever value this is, including null, is
        // written back at the end.
        String previousScreenName = tracker.get("&cd");
        LogUtils.logError(tag, "current screen: " + previousScreenName);

        if (hasScreenName) {
            // Set screen
            tracker.setScreenName(event.getScreenName());
            LogUtils.logError(tag, "new event screen: " + event.getScreenName());
        }
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                .setCategory(event.getCategory())
                .setAction(event.getAction())
                .setLabel(event.getLabel());
        SparseArray<String> dimensions = event.getDimensions();
        final int size = dimensions.size();
        for (int i = 0; i < size; i++) {
            eventBuilder.setCustomDimension(dimensions.keyAt(i), dimensions.valueAt(i));
        }

        // Logs the screen the hit actually goes out under: the event's own screen, or else the
        // tracker's current one.
        LogUtils.logVerboseFormat(tag, "send event, screen: %s, category: %s, action: %s, label: %s, dimension: %s",
                hasScreenName ? event.getScreenName() : previousScreenName,
                event.getCategory(), event.getAction(), event.getLabel(), event.getDimensions());

        tracker.send(eventBuilder.build());
        // The screen is restored only when the event changed it, so events without a screen name
        // leave the tracker untouched.
        if (hasScreenName) {
            // Set screen back.
            tracker.setScreenName(previousScreenName);
            LogUtils.logError(tag, "set back to previous screen: " + previousScreenName);
        }

    }

    public String getSiteType(String licenseTag) {
        // Only null maps to DOMAIN; any other tag, even an empty one, gives AGENCY.
        return licenseTag == null ? "DOMAIN" : "AGENCY";
    }

}
