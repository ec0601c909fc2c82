/*
 * Groups one or more listings that share one map coordinate into a single slide-up data item and
 * works out which pin icon stands for the group. The constructor seeds the group with its first
 * listing; addListing and updateListing record each listing's icon from MapUtil.getPinIcon and
 * recompute the group icon with MapUtil.getMergedPin over every stored icon. listingSet drives the
 * count and the icon, while listingList keeps insertion order for position lookups.
 */
package au.com.bratebex.app.ui.models;

import au.com.bratebex.app.ui.slideup.SlideUpData;
import au.com.bratebex.app.ui.utils.MapUtil;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DisplayMapListingSet implements SlideUpData{

    private Map<String, Integer> listingSet;
    private List<String> listingList;
    private final LatLng latLong;
    private Integer selectPinResId;
    private int order;
    private final String selectListingId;

    public DisplayMapListingSet(double lat, double lng, String listingId, boolean isShortlisted, boolean isAd,
                                int order) {
        listingSet = new HashMap<>();
        listingList = new ArrayList<>();
        this.selectListingId = listingId;
        this.latLong = new LatLng(lat, lng);
        this.order = order;
        this.selectPinResId = MapUtil.getPinIcon(isShortlisted, isAd);
        listingSet.put(listingId, this.selectPinResId);
        listingList.add(listingId);
    }

    @Override
    public int getMarkerTypeResId() {
        return MapUtil.getSelectedPin(selectPinResId);
    }

    @Override
    public String getSignature() {
        // Derived only from the final coordinate, so it stays the same as listings are added or
        // updated.
        return String.valueOf(latLong.hashCode());
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public int getDataCount() {
        return listingSet.size();
    }

    @Override
    public int getPinTypeResId() {
        return selectPinResId;
    }

    @Override
    public double getLatitude() {
        return latLong.latitude;
    }

    @Override
    public double getLongitude() {
        return latLong.longitude;
    }

    public LatLng getLatLng() {
        return latLong;
    }

    /**
     * Adding an id that is already present overwrites its icon without raising getDataCount, but
     * it is still appended to listingList.
     */
    public void addListing(String listingId, boolean isShortlisted, boolean isAd) {
        listingSet.put(listingId, MapUtil.getPinIcon(isShortlisted, isAd));
        selectPinResId = MapUtil.getMergedPin(listingSet.values());
        listingList.add(listingId);
    }

    /**
     * Only listingSet and the merged icon change here; listingList is left as it is.
     */
    public void updateListing(String listingId, boolean isShortlisted, boolean isAd) {
        listingSet.put(listingId, MapUtil.getPinIcon(isShortlisted, isAd));
        selectPinResId = MapUtil.getMergedPin(listingSet.values());
    }

    public String getSelectListingId() {
        return selectListingId;
    }

    /**
     * Position 0 is the listing passed to the constructor; ArrayList.get throws
     * IndexOutOfBoundsException outside 0 to size minus 1.
     */
    public String getListingId(int position) {
        return listingList.get(position);
    }

}
