/*
 * Accessors for Android system objects. DaggerAppComponent caches all four, so repeated calls
 * return the same instance.
 */
package au.com.bratebex.dagger.component;

import android.content.ContentResolver;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.inputmethod.InputMethodManager;

public interface AndroidComponent {

    ContentResolver getContentResolver();
    InputMethodManager getInputMethodManager();
    LocationManager getLocationManager();
    ConnectivityManager getConnectivityManager();
}
