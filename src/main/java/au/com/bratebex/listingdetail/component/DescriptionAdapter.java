/*
 * Holds a flat list of DescriptionItem rows and shows them in a two-column RecyclerView grid.
 * Callers fill the list through the add methods. Every one except addBanner first appends a
 * separator row when the list already holds items, so no separator comes before the first section.
 * An item's type picks both its view holder in createItemViewHolder and its width in the span
 * lookup: key and value cells take one column each, while combined, separator and banner rows take
 * both. Neither clear nor the add methods notify the RecyclerView, so whoever changes the list
 * must call notifyDataSetChanged afterwards.
 */
package au.com.bratebex.listingdetail.component;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.bratebex.app.ui.viewholders.BaseViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selmelia.android.search.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DescriptionAdapter extends RecyclerView.Adapter {


    /**
     * View type codes stored in DescriptionItem.type and returned by getItemViewType.
     * createItemViewHolder and the span lookup both switch on them, so a new type needs a case in
     * each.
     */
    static final int LEFT_ITEM = 0;
    static final int RIGHT_ITEM = 1;
    static final int COMBINE_ITEM = 2;
    static final int SEPARATOR_ITEM = 3;
    static final int BANNER_ITEM = 4;

    private Context context;
    private DescriptionAdapterCallback callback;

    /**
     * Rows in display order; index i is adapter position i.
     */
    private List<DescriptionItem> items;

    /**
     * Serves both LEFT_ITEM and RIGHT_ITEM rows, which differ only in their inflated layout and
     * text colour. It shows spans[0] only.
     */
    static class CellViewHolder extends BaseViewHolder<DescriptionItem> {

        @BindView(R.id.about_me_text)
        TextView labelTextView;

        CellViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(DescriptionItem object) {
            // Keys (LEFT_ITEM) are drawn in black; values and any other type are drawn in dark
            // grey.
            if (object.type == LEFT_ITEM) {
                labelTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.rea_color_black));
            } else {
                labelTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.rea_color_dk_grey));
            }
            labelTextView.setText(object.spans[0]);
            // maxLines is Integer.MAX_VALUE unless the item was built with a limit, for example 1
            // for DescriptionComponent's attribute cells.
            labelTextView.setMaxLines(object.maxLines);
        }
    }

    /**
     * A full-width label/value pair. It reads two spans: spans[0] is the heading and spans[1] the
     * body.
     */
    static class CombineViewHolder extends BaseViewHolder<DescriptionItem> {

        @BindView(R.id.txt_label)
        TextView label;
        @BindView(R.id.txt_value)
        TextView value;

        public CombineViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(DescriptionItem object) {
            label.setText(object.spans[0]);
            value.setText(object.spans[1]);
            label.setMaxLines(object.maxLines);
            value.setMaxLines(object.maxLines);
        }
    }

    /**
     * Loads an image from the URL in spans[1] into adsBanner and forwards disclaimer taps to the
     * adapter's callback.
     */
    static class BannerViewHolder extends BaseViewHolder<DescriptionItem> {

        DescriptionAdapterCallback callback;
        @BindView(R.id.ads_banner)
        ImageView adsBanner;

        String label = "";

        public BannerViewHolder(View itemView, DescriptionAdapterCallback callback) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.callback = callback;
        }

        @Override
        public void bind(DescriptionItem object) {
            label = String.valueOf(object.spans[0]);

            // addBanner stored the URL as a SpannableString, so String.valueOf turns it back into
            // plain text before Glide loads it.
            String bannerUrl = String.valueOf(object.spans[1]);
            Glide.with(adsBanner.getContext()).load(bannerUrl).into(adsBanner);
        }

        /**
         * Runs on taps on the disclaimer view, not on the banner image.
         */
        @OnClick(R.id.disclaimer)
        void showBannerDescription() {
            callback.onBannerClicked();
        }
    }

    /**
     * Separator rows carry no data, so bind does nothing and the row's look comes entirely from
     * the separator layout.
     */
    static class SeparatorViewHolder extends BaseViewHolder<DescriptionItem> {

        public SeparatorViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(DescriptionItem object) {

        }
    }

    /**
     * One grid row: its view type, a line limit and the texts its holder shows. The number of
     * spans is set by the holder that reads them: one for LEFT_ITEM and RIGHT_ITEM, two for
     * COMBINE_ITEM and BANNER_ITEM, and none for SEPARATOR_ITEM.
     */
    static class DescriptionItem {
        private final int type;
        private final int maxLines;
        private final Spanned[] spans;

        /**
         * For rows without a line limit: maxLines becomes Integer.MAX_VALUE.
         */
        DescriptionItem(int type, Spanned... spans) {
            this.type = type;
            this.spans = spans;
            this.maxLines = Integer.MAX_VALUE;
        }

        public DescriptionItem(int type, int maxLines, Spanned... spans) {
            this.type = type;
            this.maxLines = maxLines;
            this.spans = spans;
        }

        public Spanned[] getSpans() {
            return spans;
        }

        public int getType() {
            return type;
        }

        public int getMaxLines() {
            return maxLines;
        }
    }

    /**
     * context is kept to look up the section heading strings in the add methods, and callback is
     * handed to each banner holder.
     */
    public DescriptionAdapter(Context context, DescriptionAdapterCallback callback) {
        this.context = context;
        this.callback = callback;
        items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Inflates the layout that matches viewType with attachToRoot false, leaving attachment to the
     * RecyclerView. A viewType outside the five codes matches no case and returns null.
     */
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        BaseViewHolder<DescriptionItem> viewHolder = null;
        switch (viewType) {
            case LEFT_ITEM:
                viewHolder = new CellViewHolder(layoutInflater.inflate(R.layout.pds_description_item_label, parent, false));
                break;
            case RIGHT_ITEM:
                viewHolder = new CellViewHolder(layoutInflater.inflate(R.layout.pds_description_item_value, parent, false));
                break;
            case COMBINE_ITEM:
                viewHolder = new CombineViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pds_description_extra_item, parent, false));
                break;
            case SEPARATOR_ITEM:
                viewHolder = new SeparatorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pds_description_separator, parent, false));
                break;
            case BANNER_ITEM:
                viewHolder = new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pds_banner_layout, parent, false), callback);
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    /**
     * Builds a two-column GridLayoutManager whose span sizes follow this adapter's items, so it
     * belongs with this adapter instance. Example: the items [key, value, separator, combined] lay
     * out as key beside value on the first row, then the separator and the combined row each on a
     * full row of their own.
     */
    public GridLayoutManager createLayoutManager(Context context) {
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // The lookup reads the current list through getItem, so it reflects whatever the
                // list holds at layout time. A type outside the five codes gets span 0.
                switch (getItem(position).getType()) {
                    case LEFT_ITEM:
                    case RIGHT_ITEM:
                        return 1;
                    case COMBINE_ITEM:
                    case SEPARATOR_ITEM:
                    case BANNER_ITEM:
                        return 2;
                }
                return 0;
            }

        });
        return layoutManager;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    /**
     * Calls bind on the raw BaseViewHolder type. It relies on the holder created for this
     * position's type accepting a DescriptionItem.
     */
    public void bindItem(BaseViewHolder baseViewHolder, int position) {
        baseViewHolder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public DescriptionItem getItem(int position) {
        return items.get(position);
    }

    /**
     * No change notification is sent here.
     */
    public void clear() {
        items.clear();
    }

    /**
     * Add KeyValue to description
     */
    public void addKeyValueItems(LinkedHashMap<String, String> keyValueMap, int maxLines) {
        // A separator is added only when earlier sections exist, so the first section starts at
        // the top without one.
        if (items.size() > 0) {
            addSeparator();
        }
        // LinkedHashMap iterates in insertion order, so each key fills a left cell with its value
        // right beside it. Example: {Beds=3, Baths=2} adds four cells that form two grid rows.
        for (String key : keyValueMap.keySet()) {
            items.add(new DescriptionItem(LEFT_ITEM, maxLines, new SpannableString(key)));
            items.add(new DescriptionItem(RIGHT_ITEM, maxLines, new SpannableString(keyValueMap.get(key))));
        }
    }

    public void addPromotion(String promotion, int maxLines) {
        if (items.size() > 0) {
            addSeparator();
        }
        // One full-width row with the localized promotion heading. The promotion text is wrapped
        // as plain text, not parsed as HTML.
        items.add(new DescriptionItem(COMBINE_ITEM, maxLines, new SpannableString(context.getString(R.string.pds_promotion)), new SpannableString(promotion)));
    }

    public void addHighlight(String highlight, int maxLines) {
        if (items.size() > 0) {
            addSeparator();
        }
        Spanned highlightHtml;
        // Html.fromHtml(String) is deprecated from API 24 (N). On those versions
        // FROM_HTML_MODE_LEGACY is passed, which keeps the older parsing so the text renders the
        // same on all versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            highlightHtml = Html.fromHtml(highlight, Html.FROM_HTML_MODE_LEGACY);
        } else {
            highlightHtml = Html.fromHtml(highlight);
        }
        items.add(new DescriptionItem(COMBINE_ITEM, maxLines, new SpannableString(context.getString(R.string.pds_highlight)), highlightHtml));
    }

    public void addFeatures(String features, int maxLines) {
        if (items.size() > 0) {
            addSeparator();
        }
        Spanned featureHtml;
        // Uses the same version-dependent HTML parsing as addHighlight, under the features
        // heading.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            featureHtml = Html.fromHtml(features, Html.FROM_HTML_MODE_LEGACY);
        } else {
            featureHtml = Html.fromHtml(features);
        }
        items.add(new DescriptionItem(COMBINE_ITEM, maxLines, new SpannableString(context.getString(R.string.pds_features)), featureHtml));
    }

    public void addDescription(String description, int maxLines) {
        if (items.size() > 0) {
            addSeparator();
        }
        // The description is shown as plain text, unlike highlights and features, which are parsed
        // as HTML.
        items.add(new DescriptionItem(COMBINE_ITEM, maxLines, new SpannableString(context.getString(R.string.pds_description)), new SpannableString(description)));
    }

    private void addSeparator() {
        // Has no spans and spans both columns.
        items.add(new DescriptionItem(SEPARATOR_ITEM));
    }

    public void addBanner(String label, String bannerUrl) {
        // No separator is inserted before a banner. spans[0] is the label and spans[1] the image
        // URL, matching what BannerViewHolder.bind reads.
        items.add(new DescriptionItem(BANNER_ITEM, new SpannableString(label), new SpannableString(bannerUrl)));
    }
}
