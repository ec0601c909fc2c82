/*
 * Places a shared MapView inside the detail layout for a Property or Project whose address has
 * coordinates. hasChanged compares addresses instead of object identity, and bindContent does
 * nothing, so all the work happens when the layout is built. Before adding the MapView, initLayout
 * removes it from any earlier parent, since a view can have only one parent.
 */
package au.com.bratebex.listingdetail.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import au.com.bratebex.listingdetail.PropertyDetailAdapterCallback;

import com.google.android.gms.maps.MapView;
import com.google.common.base.Objects;
import com.selmelia.android.search.R;
import com.selmelia.regional.common.data.Recognizable;
import com.selmelia.regional.search.model.Address;
import com.selmelia.regional.search.model.Project;
import com.selmelia.regional.search.model.Property;

public class MapComponent extends PropertyDetailComponent {

    private MapView mapView;

    private FrameLayout container;
    private Address address;

    public MapComponent(Context context, PropertyDetailAdapterCallback callback, MapView mapView) {
        super(context, callback);
        this.mapView = mapView;
    }

    @Override
    protected boolean hasChanged(Recognizable current) {
        // Records the new address as a side effect, so each call compares against the address from
        // the previous call. A type other than Property or Project counts as a null address.
        Address addr = null;
        if (current instanceof Property) {
            addr = ((Property) current).getAddress();
        } else if (current instanceof Project) {
            addr = ((Project) current).getAddress();
        }
        // Objects.equal handles nulls and otherwise uses Address.equals, so a different object
        // holding an equal address counts as unchanged.
        boolean changed = !Objects.equal(address, addr);
        address = addr;
        return changed;
    }

    @Override
    public boolean isApplicable(Recognizable recognizable) {

        if (recognizable instanceof Property) {

            return ((Property) recognizable).getAddress() != null && ((Property) recognizable).getAddress().getLatLng() != null;
        } else if (recognizable instanceof Project) {
            return ((Project) recognizable).getAddress() != null && ((Project) recognizable).getAddress().getLatLng() != null;
        }
        return false;
    }

    @Override
    protected void initLayout(FrameLayout layout) {
        LayoutInflater.from(context).inflate(R.layout.pds_map_layout, layout, true);
        container = (FrameLayout) layout.findViewById(R.id.map_view);
        if (mapView.getParent() != null) {
            ((ViewGroup) mapView.getParent()).removeView(mapView);
        }
        container.addView(mapView, container.getLayoutParams());
    }

    @Override
    protected void bindContent(Recognizable recognizable) {

    }

    public void setMapView(MapView mapView) {
        this.mapView = mapView;
    }
}
