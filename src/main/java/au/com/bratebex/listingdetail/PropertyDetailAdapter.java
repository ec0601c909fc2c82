/*
 * RecyclerView adapter that shows a fixed list of detail components for one Recognizable, with one
 * row per component. getItemViewType returns the position, so every row has its own view type.
 * That lets onCreateViewHolder look up the component by viewType and have it build its own view,
 * and a holder is only recycled for the same position. Binding stores the component on the holder
 * and updates it with the current Recognizable. setRecognizable replaces that object and rebinds
 * every row. The adapter also hands a MapView to the first map component and decides which shadow
 * components draw a shadow.
 */
package au.com.bratebex.listingdetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import au.com.bratebex.app.ui.decorators.RecyclerShadowAdapter;
import au.com.bratebex.listingdetail.component.MapComponent;
import au.com.bratebex.listingdetail.component.ShadowComponent;

import com.google.android.gms.maps.MapView;
import com.selmelia.regional.common.data.Recognizable;

import java.util.List;

public class PropertyDetailAdapter extends RecyclerView.Adapter<PropertyDetailViewHolder> implements RecyclerShadowAdapter {

    private List<au.com.bratebex.listingdetail.component.PropertyDetailComponent> components;

    private Recognizable recognizable;

    public PropertyDetailAdapter(Recognizable recognizable,
                                 List<au.com.bratebex.listingdetail.component.PropertyDetailComponent> components) {

        this.recognizable = recognizable;
        this.components = components;
    }

    /**
     * Example: position 3 yields view type 3, which createComponentViewHolder then uses as an
     * index into components.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return components.size();
    }

    @Override
    public PropertyDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createComponentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PropertyDetailViewHolder holder, int position) {
        bindComponentViewHolder(holder, position);
    }

    public PropertyDetailViewHolder createComponentViewHolder(ViewGroup parent, int viewType) {
        au.com.bratebex.listingdetail.component.PropertyDetailComponent component = components.get(viewType);
        View view = component.getView(parent);
        return new PropertyDetailViewHolder(view, component);
    }

    /**
     * Sets the holder's component again before updating, so the holder always refers to the
     * component at its current position.
     */
    public void bindComponentViewHolder(PropertyDetailViewHolder holder, int position) {
        holder.component = components.get(position);
        holder.component.update(recognizable);
    }

    public void setRecognizable(Recognizable recognizable) {
        this.recognizable = recognizable;
        // Marks every row as changed so each component is updated with the new object; the
        // component list itself stays the same.
        notifyItemRangeChanged(0, components.size());
    }

    /**
     * Only the first MapComponent in list order receives the view, and the loop returns there.
     * Later map components are left untouched, and nothing happens if the list has none.
     */
    public void attachMapView(MapView mapView) {
        for (au.com.bratebex.listingdetail.component.PropertyDetailComponent component : components) {
            if (component instanceof MapComponent) {
                ((MapComponent) component).setMapView(mapView);
                return;
            }
        }
    }

    /**
     * Example: for [A, Shadow, B, Shadow] where B is not applicable, position 3 scans back past B,
     * reaches the shadow at 1 and returns false; if B were applicable, it would return true. A
     * shadow at position 0, or one with only inapplicable components before it, returns true. Any
     * non-shadow position returns false.
     */
    @Override
    public boolean isShadowPosition(int position) {

        if (components.get(position) instanceof ShadowComponent) {
            // No shadow if the previous shadow comes before any applicable component
            for (int i = position - 1; i >= 0; i--) {
                if (components.get(i) instanceof ShadowComponent) {
                    return false;
                }

                if (components.get(i).isApplicable(recognizable)) {
                    return true;
                }
            }

            return true;
        }

        return false;
    }
}
