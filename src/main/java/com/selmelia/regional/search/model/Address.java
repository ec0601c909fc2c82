/*
 * Read-only view of a formatted address and its latitude/longitude point.
 */
package com.selmelia.regional.search.model;

public interface Address {

    String getFormattedAddress();

    LatLng getLatLng();

    interface LatLng {

        double getLatitude();

        double getLongitude();

    }

}
