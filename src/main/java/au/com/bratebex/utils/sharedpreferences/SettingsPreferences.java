/*
 * Holds a static context for settings preferences; PrefUtil.setContext assigns it.
 */
package au.com.bratebex.utils.sharedpreferences;

import android.content.Context;

public class SettingsPreferences {

    public static Context context;

    public static void setContext(Context ctx) {
        SettingsPreferences.context = ctx;
    }

}
