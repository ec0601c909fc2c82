/*
 * Implements the Address model around a latitude, a longitude and a formatted address. getLatLng
 * is the one getter that reads the stored fields, and it returns a coordinate pair only when both
 * values are present and in range.
 */
package com.selmelia.regional.search.internal;

import com.selmelia.regional.search.model.Address;

class AddressImpl implements Address {
    private Double lat;
    private Double lng;
    private String formattedAddress;

    public String getLocality() {
        return null;
    }

    public String getSubLocality() {
        return null;
    }

    public String getCountryName() {
        return null;
    }

    public String getAdminArea() {
        return null;
    }

    public String getSubAdminArea() {
        return null;
    }

    @Override
    public String getFormattedAddress() {
        return null;
    }

    @Override
    public LatLng getLatLng() {
        // Both coordinates must be non-null, with latitude in -90..90 and longitude in -180..180,
        // ends included. For example, lat 90 with lng -180 yields a LatLng, while lat 91 yields
        // null. The anonymous LatLng reads this object's fields each time it is asked, not values
        // copied at check time.
        return (lat != null && lng != null && !(lat < -90) && !(lat > 90) && !(lng < -180) && !(lng > 180)) ? new LatLng() {
            @Override
            public double getLatitude() {
                return lat;
            }

            @Override
            public double getLongitude() {
                return lng;
            }
        } : null;
    }

    public String getPostalCode() {
        return null;
    }
}
