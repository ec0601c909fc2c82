/*
 * Base for fragments that show a Google map with listing markers, a user-location marker and a
 * custom button bar, and that drive a slide-up listing panel supplied by the parent fragment.
 * Lifecycle callbacks are forwarded to the embedded MapView, and its state, the camera and the
 * selected position are persisted. The map arrives asynchronously in onMapReady, which reveals the
 * controls and wires up the click and camera listeners. Subclasses fill markerListingMap and
 * latLngMarkerMap. Marker and map clicks then switch icons between pin and bubble styles and tell
 * the panel what to show or hide.
 */
package au.com.bratebex.app.ui.fragments;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;

import au.com.bratebex.AppApplication;
import au.com.bratebex.app.ui.models.DisplayMapListingSet;
import au.com.bratebex.app.ui.presenters.Presenter;
import au.com.bratebex.app.ui.utils.MapUtil;
import au.com.bratebex.data.ResiData;
import au.com.bratebex.imageloader.ImageLoader;
import au.com.bratebex.imageloader.ImageLoaderFactory;
import au.com.bratebex.location.LocationUtil;
import au.com.bratebex.map.DaggerMapComponent;
import au.com.bratebex.map.MapPresenterModule;
import au.com.bratebex.utils.AnimatorUtils;
import au.com.bratebex.utils.LogUtils;
import au.com.bratebex.utils.MapUtils;
import au.com.bratebex.utils.sharedpreferences.DefaultPreferences;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.primitives.Ints;
import com.selmelia.android.search.R;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public abstract class BaseMapFragment
        extends BasePresenterFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener,
        GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener,
        OnMapReadyCallback {

    /**
     * Nulled in onDestroyView, so code that can run after that point checks it first, as onDestroy
     * and onSaveInstanceState do.
     */
    protected MapView mapView;

    /**
     * Filled by injection in onAttach and used straight away there to build imageLoader.
     */
    ImageLoaderFactory imageLoaderFactory;

    protected BitmapDescriptor locationIcon;
    protected BitmapDescriptor selectedIcon;
    ImageLoader imageLoader;
    ResiData resiData;
    LocationUtil locationUtil;

    /**
     * The single current user-location marker. moveToLocation removes the previous one before
     * adding a new one, and updateMyLocationButton compares the camera target with its position.
     */
    private Marker locationMarker;

    /**
     * Null until onMapReady runs while the fragment is added; setMapType and onPause check for
     * that.
     */
    protected GoogleMap googleMap;

    @BindView(R.id.map_button_layout) ViewGroup buttonLayout;
    @BindView(R.id.my_location) ImageButton myLocationButton;
    @BindView(R.id.map_type_toggle) ImageButton typeButton;

    /**
     * Keeps MapView state across view destruction within the same fragment instance. onDestroyView
     * writes into it, and onViewCreated hands it to MapView when there is no saved-instance
     * bundle.
     */
    private Bundle mapStateBundle = new Bundle();

    /**
     * Markers mapped to their corresponding listing set
     */
    protected BiMap<Marker, DisplayMapListingSet> markerListingMap = HashBiMap.create();

    /**
     * Lookup from position to marker, used by refreshSelection to find the marker for the saved
     * selectedLatLng.
     */
    protected Map<LatLng, Marker> latLngMarkerMap = new HashMap<>();
    /**
     * Position of the marker currently drawn as a bubble, or null when nothing is selected.
     * Icepick carries it across recreation.
     */
    @State protected LatLng selectedLatLng = null;

    /**
     * Captured in onDestroyView and onSaveInstanceState so the camera survives recreation through
     * Icepick.
     */
    @State protected CameraPosition cameraPosition = null;

    /**
     * Subscription to the location fetch
     */
    private Subscription locationSubscription = null;
    /**
     * Map Listener
     */
    protected SlideUpProviderCallback slideUpCallback = null;

    /**
     * Returns a new Presenter on each call; BasePresenterFragment calls this for every lifecycle
     * event it forwards.
     */
    @Override
    @NonNull
    protected Presenter createPresenter() {
        return new Presenter();
    }

    /**
     * Builds a map component from the application's component plus a module bound to this
     * fragment, then injects this fragment's fields.
     */
    protected void injectDependencies() {
        DaggerMapComponent
                .builder()
                .setAppComponent(AppApplication.fromContext(getActivity()).getAppComponent())
                .setMapPresenterModule(new MapPresenterModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection must run first because imageLoaderFactory is read on the next line.
        injectDependencies();

        imageLoader = imageLoaderFactory.createImageLoader(this);
        // The panel is taken only from the parent fragment. Without a matching parent,
        // slideUpCallback stays null and every panel notification is skipped.
        if (getParentFragment() instanceof SlideUpProviderCallback) {
            slideUpCallback = (SlideUpProviderCallback) getParentFragment();
        }

        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getSize(point);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the Maps API before the MapView is used
        MapsInitializer.initialize(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores selectedLatLng and cameraPosition before the asynchronous map setup starts.
        Icepick.restoreInstanceState(this, savedInstanceState);

        // Controls stay hidden until onMapReady has a map for them to act on.
        setControlsVisibility(View.GONE);
        // With no saved bundle, mapStateBundle is used instead: it is empty on first creation, or
        // holds what onDestroyView wrote when only the view was destroyed.
        mapView
                .onCreate(savedInstanceState == null
                        ? mapStateBundle
                        : savedInstanceState.getBundle("map_state"));
        initMapView();

        // Fades the map in over 400 ms, slowing toward the end.
        ObjectAnimator animator = AnimatorUtils.fadeIn(mapView)
                .setDuration(400);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();

        // Registered here and unregistered in onDestroyView, so map-type preference changes are
        // applied only while a view exists.
        PreferenceManager
                .getDefaultSharedPreferences(getActivity().getApplicationContext())
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While the fragment is hidden, isSlideUpAvailable is false and panel updates are dropped.
        // Showing it again reapplies the current selection to the markers and the panel.
        if (!hidden) {
            refreshSelection();
        }
    }

    protected void initMapView() {
        mapView.getMapAsync(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancels a location fetch that is still running and clears the button's selected state,
        // since no location will arrive to confirm it.
        if (null != locationSubscription && !locationSubscription.isUnsubscribed()) {
            locationSubscription.unsubscribe();
            myLocationButton.setSelected(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stores the current map type for next time; if the map is not ready yet, nothing is
        // stored.
        if (googleMap != null) {
            DefaultPreferences.setLastMapType(googleMap.getMapType());
        }

        mapView.onPause();
    }

    @Override
    public void onDestroyView() {
        // Order matters: MapView state and the camera are captured before MapView is destroyed and
        // nulled.
        mapView.onSaveInstanceState(mapStateBundle);
        if (googleMap != null) {
            cameraPosition = googleMap.getCameraPosition();
        }
        mapView.onDestroy();
        // Nulling it makes onDestroy skip a second MapView destroy.
        mapView = null;
        PreferenceManager
                .getDefaultSharedPreferences(getActivity().getApplicationContext())
                .unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Releases all of the image loader's cached memory when the system reports low memory.
        imageLoader.trimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera is refreshed before Icepick saves it, so the bundle holds the current view.
        if (googleMap != null) {
            cameraPosition = googleMap.getCameraPosition();
        }
        Icepick.saveInstanceState(this, outState);

        Bundle mapViewSaveState = new Bundle();
        // MapView state is written only while the view exists; after onDestroyView, the map_state
        // entry is left out of the bundle.
        if (mapView != null) {
            mapView.onSaveInstanceState(mapViewSaveState);
            outState.putBundle("map_state", mapViewSaveState);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        updateMyLocationButton(cameraPosition);
    }

    private void updateMyLocationButton(CameraPosition cameraPosition) {
        // Example: once the camera target is more than 4 screen pixels from the location marker,
        // the user has panned away and the button loses its selected state. Within 4 pixels it
        // stays selected.
        if (null != locationMarker && myLocationButton.isSelected()
                && MapUtils.distanceInPixels(
                        cameraPosition.target,
                        locationMarker.getPosition(),
                        googleMap.getProjection())
                        > 4) {
            myLocationButton.setSelected(false);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        deselectMarker();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        boolean consumeEvent = false;

        // While the panel is busy, or once the fragment is detached, clicks fall through:
        // returning false lets the map run its default marker-click handling.
        if (!isAdded() || isSlideUpBusy()) {
            return false;
        }

        // Only markers that map to a listing can be selected. Any other marker, such as the
        // location marker added by moveToLocation, clears the selection instead.
        if (markerListingMap.containsKey(marker)
                && null != markerListingMap.get(marker)) {
            // Clicking the marker that is already selected changes nothing and returns false.
            if (selectedLatLng == null || !selectedLatLng.equals(marker.getPosition())) {
                if (isSlideUpAvailable()) {
                    slideUpCallback.prepareSlideUp();
                }

                selectMarker(marker);
                // onMarkerSelected returns true by default, which consumes the click so the map
                // skips its default behaviour.
                consumeEvent = onMarkerSelected(marker);
            }
        } else {
            deselectMarker();
        }
        return consumeEvent;
    }

    private boolean isSlideUpBusy() {
        return isSlideUpAvailable() && slideUpCallback.isBusy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map can arrive after the fragment has been detached; in that case it is ignored and
        // googleMap stays null.
        if (isAdded()) {
            this.googleMap = googleMap;
            setControlsVisibility(View.VISIBLE);
            // The map's built-in location button and toolbar are turned off because the fragment
            // supplies its own buttons.
            this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            this.googleMap.getUiSettings().setMapToolbarEnabled(false);

            this.googleMap.setOnCameraChangeListener(this);
            this.googleMap.setOnMapClickListener(this);
            this.googleMap.setOnMarkerClickListener(this);
            this.googleMap.setInfoWindowAdapter(new MapWindowAdapter(getActivity()));
            initMap(this.googleMap);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Applies the stored map-type preference whenever it changes, falling back to the normal
        // type if no value is stored.
        if (key.equals("pref_last_map_type")) {
            int mapType = sharedPreferences.getInt("pref_last_map_type", GoogleMap.MAP_TYPE_NORMAL);
            setMapType(mapType);
        }
    }

    @OnClick(R.id.my_location)
    public void myLocationButtonOnClick() {
        locateUser();
    }

    @OnClick(R.id.map_type_toggle)
    public void mapTypeSettingOnClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.map_dialog_title)
                .setSingleChoiceItems(
                        getResources().getStringArray(R.array.google_map_type_labels),
                        getMapTypeIndex(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Guards getResources and the map access against a click that
                                // arrives after the fragment has been detached.
                                if (isAdded()) {
                                    // which is the tapped row, so google_map_type_keys must line
                                    // up with google_map_type_labels: index i of the keys is the
                                    // map type for label i. Choosing the current type again is
                                    // ignored.
                                    int mapType = getResources()
                                            .getIntArray(R.array.google_map_type_keys)[which];

                                    if (mapType != googleMap.getMapType()) {
                                        setMapType(mapType);
                                    }
                                }
                                dialog.dismiss();
                            }
                        }
                )
                .create()
                .show();
    }

    /**
     * Applies one visibility value to the button bar and to both buttons.
     */
    protected void setControlsVisibility(int visibility) {
        buttonLayout.setVisibility(visibility);
        setMyLocationVisibility(visibility);
        setTypeButtonVisibility(visibility);
    }

    protected void setMyLocationVisibility(int visibility) {
        buttonLayout.setVisibility(visibility);
        myLocationButton.setVisibility(visibility);
    }

    protected void setTypeButtonVisibility(int visibility) {
        buttonLayout.setVisibility(visibility);
        typeButton.setVisibility(visibility);
    }

    /**
     * Sends the full listing list to the panel first. Then, if the marker has a listing, it is
     * turned into a bubble and the selection is reported. A marker with no listing leaves all
     * icons as they are.
     */
    private void selectMarker(Marker marker) {
        notifySlideUpListings();

        DisplayMapListingSet selectedListing = markerListingMap.get(marker);

        if (null != selectedListing) {
            setBubbleMarker(marker, selectedListing);
            selectListing(selectedListing);
        }
    }

    private void setBubbleMarker(Marker marker, DisplayMapListingSet currentListingSet) {
        updateAllMarkers(); // Reset other markers to pins

        selectedLatLng = marker.getPosition();
        // The bubble anchor of 0.95 places the icon's bottom tip on the position, while pins are
        // centred at 0.5.
        marker.setIcon(createBubbleIcon(currentListingSet));
        marker.setAnchor(0.5f, 0.95f);
    }

    /**
     * Resets every listing marker, including any selected one, to its pin icon.
     */
    private void updateAllMarkers() {
        for (Marker marker : markerListingMap.keySet()) {
            DisplayMapListingSet listingSet = markerListingMap.get(marker);
            setPinMarker(listingSet, marker);
        }
    }

    private BitmapDescriptor createBubbleIcon(DisplayMapListingSet listingSet) {
        return createIcon(
                listingSet.getMarkerTypeResId(),
                listingSet.getDataCount(),
                R.layout.icon_bubble_layout);
    }

    protected void setPinMarker(DisplayMapListingSet listingSet, Marker marker) {
        BitmapDescriptor pinIcon = createIcon(
                listingSet.getPinTypeResId(),
                listingSet.getDataCount(),
                R.layout.icon_pin_layout);

        marker.setIcon(pinIcon);
        marker.setAnchor(0.5f, 0.5f);
    }

    /**
     * Reapplies the saved selection through latLngMarkerMap, or clears the selection when none is
     * saved.
     */
    protected void refreshSelection() {
        if (selectedLatLng != null) {
            selectMarker(latLngMarkerMap.get(selectedLatLng));
        } else {
            deselectMarker();
        }
    }

    protected void notifySlideUpListings() {
        // The listing values are copied into a plain list before being handed to the panel.
        List<DisplayMapListingSet> listings = new ArrayList<>();
        listings.addAll(markerListingMap.values());
        if (isSlideUpAvailable()) {
            slideUpCallback.updateListings(listings);
        }
    }

    /**
     * Loads the location and selected icons, which need the Maps API initialised in onCreate, and
     * applies the last stored map type.
     */
    public void initMap(GoogleMap googleMap) {
        locationIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.mylocation_pin);
        selectedIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.selected_buy_pin);

        // The stored preference is applied only when it differs from googleMap.getMapType().
        int lastMapType = DefaultPreferences.getLastMapType();
        if (googleMap.getMapType() != lastMapType) {
            googleMap.setMapType(lastMapType);
        }
    }

    private BitmapDescriptor createIcon(int iconResId, int dataCount, int layoutResId) {
        // Example: a set with one listing uses the plain resource icon, while a set of 5 has the
        // count drawn into the layout by MapUtil. Once detached there is no activity or view to
        // draw with, so the plain icon is used.
        if (1 == dataCount || !isAdded()) {
            return BitmapDescriptorFactory.fromResource(iconResId);
        } else {
            return BitmapDescriptorFactory
                    .fromBitmap(MapUtil.createPinBitmap(
                            getActivity(), (ViewGroup) getView(), dataCount,
                            layoutResId, iconResId));
        }
    }

    public void moveToLocation(LatLng latLng) {
        if (null != locationMarker) {
            locationMarker.remove();
        }

        // Only one location marker exists at a time, centred on the position.
        locationMarker = googleMap
                .addMarker(new MarkerOptions()
                                .position(latLng)
                                .icon(locationIcon)
                );
        locationMarker.setAnchor(0.5f, 0.5f);

        LatLngBounds.Builder boundBuilder = new LatLngBounds.Builder();
        boundBuilder.include(latLng);

        // Centres on the location at zoom 14.5 with zero tilt and bearing.
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(latLng, 14.5f, 0, 0)
        ));
    }

    public void setMapType(int mapType) {
        if (googleMap != null) {
            googleMap.setMapType(mapType);
        }
    }

    /**
     * Hook for subclasses; its return value is what onMarkerClick reports for a newly selected
     * marker.
     */
    protected boolean onMarkerSelected(Marker marker) {
        return true;
    }

    protected void onListingSelected(DisplayMapListingSet selectedListing) {
        notifyListingSelected(selectedListing);
    }

    protected void onDeselectAll() {
        notifySlideUpHidden();
    }

    /**
     * Fetch the user's current location
     */
    private void locateUser() {
        // Any earlier fetch is cancelled, so only one runs at a time and only the latest result
        // moves the map.
        if (null != locationSubscription && !locationSubscription.isUnsubscribed()) {
            locationSubscription.unsubscribe();
        }

        // first() takes a single location and completes. The result is converted to a LatLng and
        // delivered on the main thread, where views and the map may be touched.
        locationSubscription = locationUtil.observeLocation()
                .first()
                .map(new Func1<Location, LatLng>() {
                    @Override
                    public LatLng call(Location location) {
                        return new LatLng(
                                location.getLatitude(),
                                location.getLongitude()
                        );
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LatLng>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.logVerbose(BaseMapFragment.class.getSimpleName(), "onCompleted: fetch completed");
                        locationSubscription.unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.logVerbose(BaseMapFragment.class.getSimpleName(), "onError: Could not fetch location", e);
                        // A failed fetch leaves the button unselected.
                        myLocationButton.setSelected(false);
                        locationSubscription.unsubscribe();
                    }

                    @Override
                    public void onNext(LatLng latLng) {
                        // The button stays selected until the camera drifts more than 4 pixels
                        // away or onStop cancels the fetch.
                        myLocationButton.setSelected(true);
                        moveToLocation(latLng);
                    }
                });
    }

    /**
     * Returns -1 when googleMap.getMapType() is not in google_map_type_keys. The dialog then shows no item
     * checked.
     */
    private int getMapTypeIndex() {
        List<Integer> keys = Ints.asList(
                getResources().getIntArray(R.array.google_map_type_keys));

        return keys.indexOf(googleMap.getMapType());
    }

    /**
     * Returns false and keeps the selection when the panel refuses to collapse. Otherwise it
     * clears selectedLatLng, resets all markers to pins and hides the panel.
     */
    protected boolean deselectMarker() {
        if (canDeselect()) {
            selectedLatLng = null;
            updateAllMarkers();
            onDeselectAll();
            return true;
        }

        return false;
    }

    /**
     * With no usable panel (absent, or the fragment is hidden), deselection is always allowed.
     */
    protected boolean canDeselect() {
        return (isSlideUpAvailable() ? slideUpCallback.canCollapse() : true);
    }

    protected void selectListing(DisplayMapListingSet selectedListing) {
        if (selectedListing != null) {
            onListingSelected(selectedListing);
        }
    }

    /**
     * Sends showListing and then updateListing for the same set, in that order.
     */
    protected void notifyListingSelected(DisplayMapListingSet selectedListing) {
        if (isSlideUpAvailable()) {
            slideUpCallback.showListing(selectedListing);
            slideUpCallback.updateListing(selectedListing);
        }
    }

    protected void notifySlideUpHidden() {
        if (isSlideUpAvailable()) {
            slideUpCallback.hideSlideUp();
        }
    }

    protected boolean isSlideUpAvailable() {
        // A hidden fragment counts as having no panel, so every panel call is skipped while
        // hidden.
        return slideUpCallback != null && !isHidden();
    }

    /**
     * Implemented by the parent fragment that hosts the slide-up listing panel; onAttach picks it
     * up from there.
     */
    public interface SlideUpProviderCallback {
        void prepareSlideUp();

        void showListing(DisplayMapListingSet listingSet);

        void updateListings(List<DisplayMapListingSet> listings);

        void hideSlideUp();

        void updateListing(DisplayMapListingSet listingSet);

        /**
         * Consulted by canDeselect; returning false blocks clearing the selection.
         */
        boolean canCollapse();

        /**
         * Returns whether the SlideUp is currently busy
         *
         * @return boolean busy state
         */
        boolean isBusy();
    }

    /**
     * InfoWindowAdapter that shows an empty info window
     */
    class MapWindowAdapter implements GoogleMap.InfoWindowAdapter {
        /**
         * Must be an Activity, because getInfoWindow casts it to one.
         */
        private Context context = null;

        public MapWindowAdapter(Context context) {
            this.context = context;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // Returning a non-null view here means getInfoContents is never consulted, so the
            // window shown is the no_info_window layout.
            View view = ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.no_info_window, null);

            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    }
}
