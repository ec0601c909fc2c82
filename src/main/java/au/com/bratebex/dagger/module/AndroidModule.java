/*
 * Turns an Android Context into six framework services. Four come from getSystemService with a
 * cast to the matching manager type, and PackageManager and ContentResolver come from the
 * context's own getters. Each method is called by its matching factory class, which supplies the
 * Context and rejects a null result.
 */
package au.com.bratebex.dagger.module;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.inputmethod.InputMethodManager;

public class AndroidModule {
    ConnectivityManager getConnectivityManager(Context context) {
        // getSystemService returns Object, hence the cast; if it returns null, the calling factory
        // throws instead of passing the null on.
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    PackageManager getPackageManager(Context context) {
        return context.getPackageManager();
    }

    ContentResolver getContentResolver(Context context) {
        return context.getContentResolver();
    }

    InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    LocationManager getLocationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    ActivityManager getActivityManager(Context context) {
        return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }
}
