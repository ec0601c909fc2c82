/*
 * Shows a list of Property items as project rows. Every position inside the list gets view type 1,
 * which inflates one row layout into a ProjectHolder, and onBindViewHolder fills its image, title,
 * sale price and attribute fields. A click on the row container is mapped back to the property at
 * the holder's current adapter position and forwarded to the callback. setStatus must be called
 * before the first bind, because binding dereferences status to decide whether the image shows.
 */
package au.com.bratebex.property;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.bratebex.app.ui.adapters.RecyclerViewEmptyViewAdapter;
import au.com.bratebex.listingdetail.PropertyDetailAdapterCallback;
import au.com.bratebex.utils.CurrencyFormattingUtils;

import com.bumptech.glide.RequestManager;
import com.selmelia.android.search.R;
import com.selmelia.regional.search.model.Price;
import com.selmelia.regional.search.model.Property;

import java.util.ArrayList;
import java.util.List;

public class ProjectAdapter extends RecyclerViewEmptyViewAdapter<RecyclerView.ViewHolder> {

    private Context context;

    private PropertyDetailAdapterCallback callback;

    private RequestManager glide;

    /**
     * Starts empty and is replaced as a whole by setProperties; the item count and every position
     * refer to this list.
     */
    private List<Property> properties;

    private String status;

    private CurrencyFormattingUtils currencyFormatter;

    /**
     * The single row type returned by getItemViewType and handled by both switches; positions
     * outside the list map to 0, and type 0 inflates no holder.
     */
    private final int viewType = 1;

    public ProjectAdapter(Context context, PropertyDetailAdapterCallback callback,
                          RequestManager glide, CurrencyFormattingUtils currencyFormatter) {
        super(null);

        this.context = context;
        this.callback = callback;
        this.glide = glide;
        this.properties = new ArrayList<>();
        this.currencyFormatter = currencyFormatter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                View view = layoutInflater.inflate(R.layout.list_item_project_property, parent, false);
                viewHolder = new ProjectHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);

        switch (type) {
            case 1:
                Property property = properties.get(position);
                ProjectHolder projectHolder = (ProjectHolder) holder;
                // The image is visible only when status equals "4" and gone for every other value.
                projectHolder.image.setVisibility(status.equals("4") ? View.VISIBLE : View.GONE);
                // A non-empty cover URL loads center-cropped; otherwise a null model is loaded
                // into the same view, so a recycled holder does not keep showing the previous
                // row's picture.
                if (!TextUtils.isEmpty(property.getCover().getUrl())) {
                    glide.load(property.getCover().getUrl())
                            .centerCrop()
                            .into(projectHolder.image);
                } else {
                    glide.load((String) null).into(projectHolder.image);
                }

                projectHolder.title.setText(property.getTitle());

                // Takes the first price whose type is "sale". If there is none, the price text is
                // cleared.
                Price price = null;
                for (Price p : property.getPrices()) {
                    if (p.getType().equals("sale")) {
                        price = p;
                        break;
                    }
                }

                if (price != null) {
                    double min = price.getMin();
                    double max = price.getMax();

                    String priceString = currencyFormatter.formatPriceRange(min, max, true);

                    projectHolder.price.setText(priceString);
                } else {
                    projectHolder.price.setText("");
                }

                // The built-up attribute is passed as the format argument of description_built_up,
                // without the "-" fallback the bedroom and bathroom fields use.
                projectHolder.builtUp.setText(
                        context.getResources().getString(
                                R.string.description_built_up,
                                property.getAttributes().get("builtUp"))
                );
                // Missing or empty bedroom and bathroom attributes are shown as "-".
                projectHolder.bedroom.setText(
                        (!TextUtils.isEmpty(property.getAttributes().get("bedroom")) ?
                                property.getAttributes().get("bedroom") : "-"));
                projectHolder.bathroom.setText(
                        (!TextUtils.isEmpty(property.getAttributes().get("bathroom")) ?
                                property.getAttributes().get("bathroom") : "-"));
                // Car park is always hidden in project rows, whatever the property holds.
                projectHolder.carpark.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return properties.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if (position < properties.size()) {
            type = viewType;
        }

        return type;
    }

    /**
     * Keeps the caller's list itself rather than a copy, then redraws every row; changes the
     * caller makes to that list later show up on the next bind.
     */
    public void setProperties(List<Property> properties) {
        this.properties = properties;
        this.notifyDataSetChanged();
    }

    private Property getProperty(int position) {
        return properties.get(position);
    }

    /**
     * Returns the adapter for chaining; the value is read on every bind, so a change shows once
     * rows are bound again.
     */
    public ProjectAdapter setStatus(String status) {
        this.status = status;
        return this;
    }

    private class ProjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View container;
        ImageView image;
        TextView title;
        TextView price;
        TextView builtUp;
        TextView bedroom;
        TextView bathroom;
        TextView carpark;

        ProjectHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            price = (TextView) itemView.findViewById(R.id.price);
            builtUp = (TextView) itemView.findViewById(R.id.built_up);
            bedroom = (TextView) itemView.findViewById(R.id.bedroom);
            bathroom = (TextView) itemView.findViewById(R.id.bathroom);
            carpark = (TextView) itemView.findViewById(R.id.carpark);

            // Only the container gets this listener, which is why onClick handles just
            // R.id.container.
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // getAdapterPosition is NO_POSITION while the item is being removed or before layout
            // catches up; in that case the click is dropped instead of indexing the list.
            if (RecyclerView.NO_POSITION != position) {
                Property property = getProperty(position);
                switch (view.getId()) {
                    case R.id.container:
                        callback.onPropertyClicked(property);
                        break;
                }
            }
        }
    }
}
