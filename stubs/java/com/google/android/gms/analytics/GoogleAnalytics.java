/*
 * Stand-in for Google Analytics (an analytics service: no served version runs here): hands out
 * trackers that keep their fields and write each hit to the device log instead of sending it.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * A tracker configured by the given xml resource; the stand-in reads none of it.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
