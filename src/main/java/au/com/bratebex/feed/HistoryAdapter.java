/*
 * Shows up to the five most recently viewed listings from the history content provider as cards in
 * a RecyclerView. The constructor queries at once, and loadHistory can be called again to swap in
 * a fresh cursor. bindView reads columns by their positions in HistoryQuery.COLUMNS. A tap on a
 * card reads the same cursor at the tapped row and reports it to the FeedAdapter.FeedItemListener
 * set through setItemListener. Missing or zero values are shown as a dash.
 */
package au.com.bratebex.feed;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.bratebex.data.AppContract;
import au.com.bratebex.utils.CurrencyFormattingUtils;

import com.bumptech.glide.Glide;
import com.selmelia.android.search.R;

public class HistoryAdapter extends CursorRecyclerViewAdapter<RecyclerView.ViewHolder> {

    private CurrencyFormattingUtils currencyFormatter;

    interface HistoryQuery {
        /**
         * Projection for the history query; bindView and the click handler read columns by these
         * index positions, so reordering or inserting entries changes what every index refers to.
         */
        String[] COLUMNS = {
                "_id",                  // 0
                "property_kind",        // 1
                "property_id",          // 2
                "property_title",       // 3
                "property_tier",        // 4
                "property_channel_id",  // 5
                "property_min_price",   // 6
                "property_max_price",   // 7
                "property_address",     // 8
                "property_bedroom",     // 9
                "property_bathroom",    // 10
                "property_carpark",     // 11
                "property_cover",       // 12
                "property_type"         // 13
        };
    }

    private FeedAdapter.FeedItemListener itemListener;

    public HistoryAdapter(Context context, CurrencyFormattingUtils currencyFormatter) {
        // No cursor is passed to the superclass; the first one arrives straight afterwards from
        // loadHistory through changeCursor.
        super(context, null);
        this.currencyFormatter = currencyFormatter;

        loadHistory();
    }

    public void loadHistory() {
        // The sort clause also carries LIMIT 5, so only the five newest entries by
        // history_created_time come back.
        Cursor historyCursor = context.getContentResolver().query(AppContract.History.historyUri,
                HistoryQuery.COLUMNS, null, null, "history_created_time DESC LIMIT 5");
        changeCursor(historyCursor);
    }

    public HistoryViewHolder createHistoryViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feed_history_property_item, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHistoryViewHolder(parent, viewType);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so a row's id changes whenever the history order changes.
        return position;
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, Cursor cursor) {
        if (holder instanceof HistoryViewHolder) {
            HistoryViewHolder h = (HistoryViewHolder) holder;

            h.titleView.setText(cursor.getString(3));

            // kind picks the subtitle: "property" shows the formatted price range, with null
            // prices counted as 0; "project" shows the address; any other kind leaves the subtitle
            // null.
            final String kind = cursor.getString(1);
            String subtitle = null;
            if (kind.equals("property")) {
                double minPrice = cursor.isNull(6) ? 0 : cursor.getDouble(6);
                double maxPrice = cursor.isNull(7) ? 0 : cursor.getDouble(7);
                subtitle = currencyFormatter.formatPriceRange(minPrice, maxPrice, true);
            } else if (kind.equals("project")) {
                subtitle = cursor.getString(8);
            }

            // An empty, null or "0" subtitle is shown as "-".
            h.subtitleView.setText(TextUtils.isEmpty(subtitle) || subtitle.equals("0") ? "-" : subtitle);

            h.propertyTypeView.setText(cursor.getString(13));
            h.bedroomView.setText("-");
            // Each count view is reset to "-" first because holders are reused; a null or "0"
            // value keeps the dash, so a bedroom value of 3 shows 3 while 0 shows "-".
            if (!cursor.isNull(9) && !cursor.getString(9).equals("0")) {
                h.bedroomView.setText(cursor.getString(9));
            }
            h.bathroomView.setText("-");
            if (!cursor.isNull(10) && !cursor.getString(10).equals("0")) {
                h.bathroomView.setText(cursor.getString(10));
            }
            h.carparkView.setText("-");
            if (!cursor.isNull(11) && !cursor.getString(11).equals("0")) {
                h.carparkView.setText(cursor.getString(11));
            }
            if (!cursor.isNull(12)) {
                Glide.with(context).load(cursor.getString(12))
                        .into(h.image);
            } else {
                // A null cover still goes through Glide, so a reused holder does not keep the
                // previous row's picture.
                Glide.with(context).load((String) null)
                        .into(h.image);
            }
            // The badge shows only when the channel id maps to a name equal to "new", ignoring
            // case.
            final boolean show = "new".equalsIgnoreCase(AppContract.channelNameOf(cursor.getInt(5)));
            h.badge.setVisibility(show ? View.VISIBLE : View.GONE);
            // Whether the car park count appears is decided by a boolean resource, not by the
            // row's data.
            h.carparkContainer.setVisibility(context.getResources().getBoolean(R.bool.has_property_detail_car_park) ? View.VISIBLE : View.GONE);
        }
    }

    public void setItemListener(FeedAdapter.FeedItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Looks up the card's views once per holder and turns a tap on the card into an onItemClicked
     * call.
     */
    private class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView image;
        private TextView badge;
        private TextView titleView;
        private TextView subtitleView;
        private TextView propertyTypeView;
        private TextView bedroomView;
        private TextView bathroomView;
        private View carparkContainer;
        private TextView carparkView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(android.support.design.R.id.image);
            badge = (TextView) itemView.findViewById(R.id.tag);
            titleView = (TextView) itemView.findViewById(android.support.design.R.id.title);
            subtitleView = (TextView) itemView.findViewById(R.id.subtitle);
            propertyTypeView = (TextView) itemView.findViewById(R.id.property_type);
            bedroomView = (TextView) itemView.findViewById(R.id.bedroom);
            bathroomView = (TextView) itemView.findViewById(R.id.bathroom);
            carparkContainer = itemView.findViewById(R.id.carpark_container);
            carparkView = (TextView) itemView.findViewById(R.id.carpark);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final int position = getAdapterPosition();

            // NO_POSITION means the holder is not currently tied to a row, for example while it is
            // being removed, and then the tap is ignored.
            if (position != RecyclerView.NO_POSITION) {
                final Cursor cursor = getCursor();
                // The cursor is shared with binding, so it is moved to the tapped row before it is
                // read; the fourth argument passed on is the kind column (1), not property_type
                // (13).
                cursor.moveToPosition(position);
                // With no listener set, the tap only moves the cursor and does nothing else.
                if (itemListener != null) {
                    itemListener.onItemClicked(
                            cursor.getString(2),
                            cursor.getInt(5),
                            cursor.getInt(4),
                            cursor.getString(1));
                }
            }
        }
    }
}
