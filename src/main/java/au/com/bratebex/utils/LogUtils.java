/*
 * The tag helpers keep a prefixed tag within Android's 23-character log tag limit. logException is
 * the only method that reports anything, sending the throwable to Crashlytics.
 */
package au.com.bratebex.utils;

import com.crashlytics.android.Crashlytics;

/**
 * Logging helpers. The tag helpers add the app prefix; the message methods do nothing in this build.
 */
public class LogUtils {

    /**
     * Length of the "App" prefix, 3.
     */
    private static final int PREFIX_LENGTH = "App".length();

    public static String withAppPrefix(String tag) {
        // Tags longer than 20 characters keep their first 19: a 25-character tag becomes "App"
        // plus 19 characters, 22 in all.
        return tag.length() > 23 - PREFIX_LENGTH ? "App" + tag.substring(0, 23 - PREFIX_LENGTH - 1) : "App" + tag;
    }

    public static String tagFor(Class c) {
        return withAppPrefix(c.getSimpleName());
    }

    public static void logException(Throwable t) {
        // use crashlytics to log the exception
        Crashlytics.logException(t);
    }

    public static void logVerbose(String tag, String msg) {
    }

    public static void logVerbose(String tag, String msg, Throwable tr) {
    }

    /**
     * Formatting still runs even though the target ignores the message, so a bad format string
     * still throws.
     */
    public static void logVerboseFormat(String tag, String message, Object... formatArgs) {
        logVerbose(tag, String.format(message, formatArgs));
    }

    public static void logInfo(String tag, String message) {
    }

    public static void logDebug(String tag, String message) {
    }

    public static void logDebug(String tag, String message, Throwable t) {
    }

    public static void logDebugFormat(String tag, String message, Object... formatArgs) {
        logInfo(tag, String.format(message, formatArgs));
    }

    public static void logWarning(String tag, String message) {
    }

    public static void logError(String tag, String message) {
    }

    public static void logError(String tag, String message, Throwable t) {
    }

    public static void logErrorFormat(String tag, String message, Object... formatArgs) {
        logWarning(tag, String.format(message, formatArgs));
    }
}
