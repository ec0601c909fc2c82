/*
 * Stores app-wide flags in the default shared preferences: the last map type, whether location
 * permission was permanently refused, and whether the welcome screen has been passed. Every
 * accessor goes through getPreferences, which reads the static context, so setContext (called from
 * PrefUtil.setContext) must run before any of them.
 */
package au.com.bratebex.utils.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class DefaultPreferences {
    public static Context context;

    public static void setContext(Context ctx) {
        DefaultPreferences.context = ctx;
    }

    public static void setLastMapType(int type) {
        getPreferences()
                .edit()
                .putInt("pref_last_map_type", type)
                .apply();
    }

    /**
     * Returns 1 when no map type has been saved yet.
     */
    public static int getLastMapType() {
        return getPreferences()
                .getInt("pref_last_map_type", 1);
    }

    public static void setLocationPermissionAlwaysDenied(boolean hasBeenAlwaysDenied) {
        getPreferences()
                .edit()
                .putBoolean("pref_has_location_permission_been_always_denied",
                        hasBeenAlwaysDenied)
                .apply();
    }

    public static boolean isLocationPermissionAlwaysDenied() {
        return getPreferences()
                .getBoolean("pref_has_location_permission_been_always_denied", false);
    }

    /**
     * Resolves the default preferences from the static context on each call, so a context set
     * later takes effect on the next access.
     */
    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Uses commit rather than apply, so the flag is written synchronously before the caller moves
     * on; the other setters here use apply and save in the background.
     */
    public static void setHasOpenWelcomeScreen(boolean hasBeenOpened) {
        getPreferences()
                .edit()
                .putBoolean("pref_has_open_welcome_screen", hasBeenOpened)
                .commit();
    }

    public static boolean hasOpenWelcomeScreen() {
        return getPreferences()
                .getBoolean("pref_has_open_welcome_screen", false);
    }

}
