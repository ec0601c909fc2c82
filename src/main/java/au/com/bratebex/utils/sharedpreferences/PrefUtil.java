/*
 * Spreads one context to the three static-context preference classes: setContext stores it here
 * and in the developer-options, default and settings classes, so it must run before they are used.
 */
package au.com.bratebex.utils.sharedpreferences;

import android.content.Context;

public class PrefUtil {

    public static Context context;

    public static void setContext(Context ctx) {
        PrefUtil.context = ctx;
        DeveloperOptionsPreferences.setContext(ctx);
        DefaultPreferences.setContext(ctx);
        SettingsPreferences.setContext(ctx);
    }

}
