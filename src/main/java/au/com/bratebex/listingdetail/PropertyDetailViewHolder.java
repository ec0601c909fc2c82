/*
 * A RecyclerView view holder that pairs an item view with the PropertyDetailComponent that renders
 * into it; the component field is package-private, so code in this package reads it directly.
 */
package au.com.bratebex.listingdetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import au.com.bratebex.listingdetail.component.PropertyDetailComponent;

public class PropertyDetailViewHolder extends RecyclerView.ViewHolder {
    PropertyDetailComponent component;

    public PropertyDetailViewHolder(View itemView, PropertyDetailComponent component) {
        super(itemView);
        this.component = component;
    }
}
