package au.com.bratebex.utils.customtabs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;

import au.com.bratebex.utils.LogUtils;

/**
 * Opens web pages in a custom tab of the user's browser.
 */
public class CustomTabActivityHelper {

    /**
     * Opens the uri with the given custom tabs intent. A browser without custom tabs shows the
     * page as a plain view intent; with no browser at all nothing opens.
     */
    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri) {
        try {
            customTabsIntent.launchUrl(activity, uri);
        } catch (ActivityNotFoundException e) {
            LogUtils.logException(e);
        }
    }
}
