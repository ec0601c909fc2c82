/*
 * Shows one property's location on a Google map with a marker, under a toolbar titled with the
 * property's name. newInstance stores the title and LatLng in the arguments, and onCreate reads
 * the location back. onCreateView builds a MapView centred on that point, keeps it in the
 * inherited mapView field and adds it to the container. initMap adds the marker at the same point,
 * and onViewCreated makes the toolbar the activity's action bar.
 */
package au.com.bratebex.app.ui.fragments;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selmelia.android.search.R;

public class PropertyDetailMapFragment extends BaseMapFragment {

    /**
     * Read in onCreate; both the starting camera target and the marker use it.
     */
    private LatLng location;

    @BindView(R.id.toolbar_actionbar)
    Toolbar toolbar;


    @BindView(R.id.map)
    ViewGroup mapContainer;

    /**
     * Creates a new instance of PropertyDetailMapFragment populating the argument bundle with the
     * given params.
     *
     * @param title the name to provide as the fragment's title
     * @param location the LatLng object encapsulating the property's lat and lng
     * @return PropertyDetailMapFragment  The newly created fragment instance
     */
    public static PropertyDetailMapFragment newInstance(String title, LatLng location) {
        PropertyDetailMapFragment fragment = new PropertyDetailMapFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putParcelable("lat_lng", location);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            location = getArguments().getParcelable("lat_lng");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.property_detail_map_fragment_layout, container, false);
        ButterKnife.bind(this, view);

        // 14.5 is only the starting zoom; the enabled zoom controls let the user change it.
        GoogleMapOptions options = new GoogleMapOptions()
                .compassEnabled(true)
                .zoomControlsEnabled(true)
                .zOrderOnTop(false)
                .camera(new CameraPosition.Builder().target(location).zoom(14.5f).build());
                // Created in code so the options above apply; assigned to the field inherited from
                // BaseMapFragment.
                mapView = new MapView(getActivity(),options);
                mapContainer.addView(mapView);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupToolbar();
    }

    @Override
    public void initMap(GoogleMap map) {
        // The base setup runs first, then one marker with the app's marker icon is placed where
        // the camera starts.
        super.initMap(map);
        MarkerOptions markerOptions = new MarkerOptions().position(location).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker));
        map.addMarker(markerOptions);
    }

    private void setupToolbar(){
        // Lets the fragment take part in options menu callbacks for the toolbar it installs.
        setHasOptionsMenu(true);
        Bundle arg = getArguments();
        if(null != arg){
            String title = arg.getString("title");
            // A missing or empty title keeps the toolbar's default title.
            if (!TextUtils.isEmpty(title))
                toolbar.setTitle(title);
        }
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
    }

}
