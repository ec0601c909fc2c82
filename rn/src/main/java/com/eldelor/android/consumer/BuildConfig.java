package com.eldelor.android.consumer;

/** Build settings of the consumer app (written by hand: no Gradle build generates it here). */
public final class BuildConfig {
    /** The build flavour: "internal" fetches remote config without throttling. */
    public static final String BUILD_CONFIG = "production";

    private BuildConfig() {
    }
}
