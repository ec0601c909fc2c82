package au.com.bratebex.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    /**
     * Check the Android Runtime permission
     * @return true if a permission is granted, otherwise false
     */
    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Check the grantResults of permission request result to see if it is granted or not
     * Usually it is obtained after {@link Activity#onRequestPermissionsResult(int, String[], int[])} or
     * {@link Fragment#onRequestPermissionsResult(int, String[], int[])} is invoked
     * @return true if all permission are granted, otherwise false
     */
    public static boolean isAllGranted(int[] grantResults) {
        boolean result = false;
        // An empty results array returns false.
        if (grantResults.length >= 1) {
            result = true;
            for (int grantResult: grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * @return true if the GPS or the network location provider is enabled
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false, network_enabled = false;

        // An exception from either provider query is ignored and that provider counts as disabled.
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch(Exception ex) {

        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch(Exception ex) {

        }

        // Either provider being enabled is enough.
        return gps_enabled || network_enabled;
    }

}
