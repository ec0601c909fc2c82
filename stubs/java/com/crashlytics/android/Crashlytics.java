/*
 * Stand-in for Crashlytics (crash reporting, not served by any registry reachable here): a kit
 * that writes a logged exception to the device log instead of sending it.
 */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "logged exception", throwable);
    }
}
