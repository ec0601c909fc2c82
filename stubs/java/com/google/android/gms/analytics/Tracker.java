/*
 * Stand-in for Google Analytics (an analytics service: no served version runs here): keeps the
 * fields set on it and writes each hit, with those fields, to the device log.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final Map<String, String> fields = new HashMap<>();

    Tracker() {
    }

    private void set(String key, String value) {
        fields.put(key, value);
    }

    public String get(String key) {
        return fields.get(key);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void setAppId(String appId) {
        set("&aid", appId);
    }

    public void setAppName(String appName) {
        set("&an", appName);
    }

    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAutoActivityTracking(boolean enable) {
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<>(fields);
        all.putAll(hit);
        Log.d("Analytics", all.toString());
    }
}
