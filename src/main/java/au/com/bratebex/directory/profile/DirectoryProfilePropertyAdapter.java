/*
 * Feeds a RecyclerView with property rows followed by at most one bottom status row, which shows
 * either a footer message or a progress indicator. Callers append pages with addItems and drive
 * the paging state with setLoading, setNextPageToken, setFooterText and setTotalCount. The adapter
 * only stores the token and total for them. Binding loads cover images through one Glide request
 * manager and picks a price for the current channel, which the Callback formats. Taps on a row or
 * on its shortlist button go back through the same Callback.
 */
package au.com.bratebex.directory.profile;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.bratebex.app.ui.viewholders.BottomStatusViewHolder;
import au.com.bratebex.data.AppContract;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.selmelia.android.search.R;
import com.selmelia.regional.common.data.Recognizable;
import com.selmelia.regional.search.model.Price;
import com.selmelia.regional.search.model.Property;
import com.selmelia.regional.search.query.Channel;

import java.util.ArrayList;
import java.util.List;

class DirectoryProfilePropertyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Obtained once in the constructor and reused for every cover image load.
     */
    private RequestManager requestManager;
    private final Context context;

    private Channel channel;
    /**
     * The list is typed Recognizable so getItem can pass rows to the callback. addItems only
     * appends Property objects, and binding skips any other kind.
     */
    private List<Recognizable> items;

    /**
     * Kept only for callers; the row count in getItemCount does not use it.
     */
    private int totalCount;
    private String footerText;
    /**
     * Together with footerText, this decides whether the extra status row exists.
     */
    private boolean loading;
    /**
     * Null and empty both mean there is no next page, because hasNextPageToken treats them alike.
     */
    private String nextPageToken;

    private Callback callback;

    DirectoryProfilePropertyAdapter(Context context, Channel channel, @NonNull Callback callback) {
        this.context = context;
        this.channel = channel;
        this.callback = callback;
        this.items = new ArrayList<>();
        this.requestManager = Glide.with(context);
    }

    /**
     * Inserts at the old end, where the status row sat. For example, with 10 items and a status
     * row showing, adding 5 reports positions 10 to 14 as inserted, and the status row moves to
     * 15.
     */
    void addItems(List<Property> results) {
        int beforeLength = items.size();
        items.addAll(results);

        notifyItemRangeInserted(beforeLength, results.size());
    }

    int getTotalCount() {
        return totalCount;
    }

    void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    Channel getChannel() {
        return channel;
    }

    /**
     * The status row at items.size() is inserted when loading starts and removed when it ends.
     * While footer text is set the row shows either way, so it is only changed.
     */
    void setLoading(boolean loading) {
        // Notifying before loading is assigned works because in every branch the status row's
        // position is items.size().
        if (hasFooterText()) {
            notifyItemChanged(items.size());
        } else if (loading) {
            notifyItemInserted(items.size());
        } else {
            notifyItemRemoved(items.size());
        }
        this.loading = loading;
    }

    boolean isLoading() {
        return loading;
    }

    void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    String getNextPageToken() {
        return nextPageToken;
    }

    boolean hasNextPageToken() {
        // TextUtils.isEmpty returns true for both null and the empty string.
        return !TextUtils.isEmpty(nextPageToken);
    }

    void setFooterText(String text) {
        // Only stores the text; there is no notify call here. A non-empty value makes getItemCount
        // count the status row and makes binding show the message.
        footerText = text;
    }

    boolean hasFooterText() {
        return !TextUtils.isEmpty(footerText);
    }

    // 0: property row, 1: bottom status row
    @Override
    public int getItemViewType(int position) {
        // Any position at or past the end of the property list maps to the status row. For
        // example, with 3 items, position 3 is type 1.
        return position >= items.size() ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        RecyclerView.ViewHolder holder = null;
        // Type 0 inflates the property row layout without attaching it to the parent. Type 1 uses
        // the status holder's own factory.
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.list_item_saved_property, parent, false);
                holder = new PropertyHolder(view);
                break;
            case 1:
                holder = BottomStatusViewHolder.create(inflater, parent, false);
                break;
        }

        return holder;
    }

    public Recognizable getItem(int position) {
        // Valid only below items.size(); the status row's position would throw
        // IndexOutOfBoundsException from the list.
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof PropertyHolder) {
            Recognizable property = getItem(position);

            PropertyHolder holder = (PropertyHolder) viewHolder;
            if (property instanceof Property) {
                // Cancels any load still aimed at this recycled image view, so an old cover cannot
                // land on the new row. When there is no cover or its URL is empty, the image stays
                // cleared.
                Glide.clear(holder.imageView);
                if (((Property) property).getCover() != null) {
                    if (!TextUtils.isEmpty(((Property) property).getCover().getUrl()))
                        requestManager
                                .load(((Property) property).getCover().getUrl()).centerCrop().into(holder.imageView);
                }
                holder.titleView.setText(((Property) property).getTitle());
                // Uses the subtitle if it is non-empty, otherwise the address's formatted text,
                // otherwise an empty string.
                holder.subtitleView.setText(
                        !TextUtils.isEmpty(((Property) property).getSubtitle())
                                ? ((Property) property).getSubtitle() :
                                (((Property) property).getAddress() != null) ? ((Property) property).getAddress().getFormattedAddress() : "");

                //display price
                String priceType = AppContract.channelNameOf(channel.value());
                // priceType starts as the channel's name and is replaced by the chosen price's
                // type. With no prices, the new tag therefore follows the channel name.
                Price priceObject = null;
                // Defaults to the first price, then takes the first one whose type matches the
                // channel name, ignoring case. For example, with types [A, B] and channel name b,
                // B is chosen; with channel name c, A stays.
                if (((Property) property).getPrices() != null && !((Property) property).getPrices().isEmpty()) {
                    priceObject = ((Property) property).getPrices().get(0);
                    for (Price price : ((Property) property).getPrices()) {
                        if (price.getType().equalsIgnoreCase(AppContract.channelNameOf(channel.value()))) {
                            priceObject = price;
                            break;
                        }
                    }

                    holder.priceView.setText(callback.formatPrice(priceObject));
                    priceType = priceObject.getType();
                } else {
                    holder.priceView.setText("");
                }
                //tag
                boolean isNew = "new".equalsIgnoreCase(priceType);
                // The tag shows only when the resolved type equals new, ignoring case. Otherwise
                // it is removed from layout.
                holder.tagView.setVisibility(isNew ? View.VISIBLE : View.GONE);

                //property type
                holder.propertyTypeView.setText(((Property) property).getType());

                //display attributes
                holder.bedroomView.setText("-");
                holder.bathroomView.setText("-");
                holder.carparkView.setText("-");

                // Each attribute that is missing, empty or equal to the string 0 keeps the dash
                // set above. The dash also replaces text left from a recycled row.
                if (((Property) property).getAttributes() != null) {
                    String bedroom = ((Property) property).getAttributes().get("bedroom");
                    if (!TextUtils.isEmpty(bedroom)
                            && !bedroom.equals("0")) {
                        holder.bedroomView.setVisibility(View.VISIBLE);
                        holder.bedroomView.setText(bedroom);
                    }

                    String bathroom = ((Property) property).getAttributes().get("bathroom");
                    if (!TextUtils.isEmpty(bathroom)
                            && !bathroom.equals("0")) {
                        holder.bathroomView.setVisibility(View.VISIBLE);
                        holder.bathroomView.setText(bathroom);
                    }

                    String carPark = ((Property) property).getAttributes().get("carPark");
                    if (!TextUtils.isEmpty(carPark)
                            && !carPark.equals("0")) {
                        holder.carparkView.setText(carPark);
                    }
                }

                // A boolean resource shows or hides the car park column, whatever the property's
                // own car park value.
                boolean hasCarPark = context.getResources().getBoolean(R.bool.has_property_detail_car_park);
                holder.carparkContainer.setVisibility(hasCarPark ? View.VISIBLE : View.GONE);

                //bind shortlist button
                boolean isShortlisted = callback.isShortlisted(property);
                // The icon comes from the callback's current answer on each bind, so a shortlist
                // change appears once the row is rebound.
                holder.shortlistView.setImageResource(isShortlisted
                        ? R.drawable.ic_abc_saved_selected : R.drawable.ic_abc_saved_unselect);

            }
        }

        // Checked separately from the property branch. The status holder shows the footer message
        // when one is set, otherwise the progress state.
        if (viewHolder instanceof BottomStatusViewHolder) {
            BottomStatusViewHolder holder = (BottomStatusViewHolder) viewHolder;
            if (hasFooterText()) {
                holder.showMessage(footerText);
            } else {
                holder.showProgress();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one status row while loading or while footer text exists. For example, 20 items
        // while loading gives 21; 20 items with neither gives 20.
        int itemCount = items.size();

        boolean hasProgress = isLoading() || hasFooterText();
        itemCount += (hasProgress ? 1 : 0);

        return itemCount;
    }

    /**
     * Looks up its views once and serves as the click listener for both the whole row and the
     * shortlist button.
     */
    private class PropertyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View containerView;
        private ImageView imageView;
        private TextView tagView;
        private TextView titleView;
        private TextView subtitleView;
        private TextView priceView;
        private TextView propertyTypeView;
        private TextView bedroomView;
        private TextView bathroomView;
        private View carparkContainer;
        private TextView carparkView;
        private ImageView shortlistView;

        private PropertyHolder(View view) {
            super(view);

            containerView = view.findViewById(R.id.container);
            imageView = (ImageView) view.findViewById(R.id.image);
            tagView = (TextView) view.findViewById(R.id.tag);
            titleView = (TextView) view.findViewById(R.id.title);
            subtitleView = (TextView) view.findViewById(R.id.subtitle);
            priceView = (TextView) view.findViewById(R.id.price);
            propertyTypeView = (TextView) view.findViewById(R.id.property_type);
            bedroomView = (TextView) view.findViewById(R.id.bedroom);
            bathroomView = (TextView) view.findViewById(R.id.bathroom);
            carparkContainer = view.findViewById(R.id.carpark_container);
            carparkView = (TextView) view.findViewById(R.id.carpark);
            shortlistView = (ImageView) view.findViewById(R.id.shortlist);

            containerView.setOnClickListener(this);
            shortlistView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Adapter click
            int position = getAdapterPosition();

            // getAdapterPosition returns NO_POSITION when the holder no longer maps to an adapter
            // position; such taps are ignored.
            if (position != RecyclerView.NO_POSITION) {
                Recognizable recognizable = getItem(position);
                // Dispatches on the tapped view's id. A row tap opens the item in the adapter's
                // channel; a shortlist tap passes the button together with the item.
                switch (v.getId()) {
                    case R.id.container:
                        callback.openProperty(channel, recognizable);
                        break;
                    case R.id.shortlist:
                        callback.onShortlistClicked(shortlistView, recognizable);
                        break;
                }
            }
        }
    }

    /**
     * Supplied by the adapter's owner. formatPrice and isShortlisted are called during binding,
     * and the other two on taps.
     */
    public interface Callback {

        void onShortlistClicked(ImageView view, Recognizable recognizable);

        String formatPrice(final Price price);

        boolean isShortlisted(final Recognizable recognizable);

        void openProperty(final Channel channel, final Recognizable property);

    }
}
