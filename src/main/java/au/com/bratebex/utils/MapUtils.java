package au.com.bratebex.utils;

import android.content.Context;
import android.graphics.Point;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;

/**
 * Contains utility methods for the Google Map.
 */
public class MapUtils {
    /**
     * Make a check for if Google Play Services is enabled.
     *
     * @return true if available, false if not.
     */
    public static boolean isGooglePlayServicesAvailable(Context context) {
        // Only SUCCESS counts. States such as "update required" return false.
        return (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS);
    }

    /**
     * Get the screen distance between the coordinates provided.
     *
     * @param coordinateA position on the map
     * @param coordinateB position on the map
     * @param projection for converting coordinates to pixels
     * @return the distance between coordinate A and B in screen pixels
     */
    public static int distanceInPixels(LatLng coordinateA, LatLng coordinateB, Projection projection) {
        Point ptA = projection.toScreenLocation(coordinateA);
        Point ptB = projection.toScreenLocation(coordinateB);

        // Straight-line pixel distance, truncated. For example, points (0,0) and (3,4) give 5.
        return (int)Math.sqrt(
                Math.pow(ptA.x - ptB.x, 2) +
                Math.pow(ptA.y - ptB.y, 2)
        );
    }
}
