/*
 * Shows a listing's descriptive content as rows of a DescriptionAdapter in a RecyclerView under a
 * toolbar: attribute pairs, an optional promotion and highlight, a sponsor banner, features and
 * description. Callers build it through one of two newInstance factories, which pack the values
 * into the arguments Bundle. onCreate unpacks them into fields and injects accountUtil and
 * analyticsManager, and onViewCreated turns the fields into adapter rows. The scroll position
 * travels through scrollState: onSaveInstanceState captures and saves it with Icepick,
 * onViewStateRestored reads it back, and the next onViewCreated applies it and clears it. Tapping
 * the banner opens a disclaimer dialog and records an analytics event.
 */
package au.com.bratebex.listingdetail;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.bratebex.AppApplication;
import au.com.bratebex.app.ui.fragments.ToolbarFragment;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.eventtracking.analytics.Dimension;
import au.com.bratebex.eventtracking.analytics.Event;
import au.com.bratebex.eventtracking.analytics.constant.ProductScopeDimension;
import au.com.bratebex.eventtracking.analytics.constant.ProductTypeDimension;
import au.com.bratebex.listingdetail.component.DescriptionAdapter;
import au.com.bratebex.listingdetail.component.DescriptionAdapterCallback;
import au.com.bratebex.utils.AccountUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selmelia.android.search.R;
import com.selmelia.regional.search.query.Channel;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The adapter gets this fragment as its callback in onViewCreated, and onBannerClicked is the
 * callback method implemented here.
 */
public class PropertyDetailDescriptionFragment extends ToolbarFragment implements DescriptionAdapterCallback {
    @BindView(R.id.desc_extra_recycler_view) RecyclerView descriptionExtraRecyclerView;
    @BindView(R.id.toolbar_actionbar) Toolbar toolbar;
    /**
     * Set in onSaveInstanceState and by the Icepick restore. onViewCreated applies it once and
     * then nulls it, so a later view setup does not reapply an old position.
     */
    @State LinearLayoutManager.SavedState scrollState;

    /**
     * Ordered attribute pairs rebuilt in onCreate. The field stays null when the arguments carry
     * no key or value lists, as with the short newInstance.
     */
    private LinkedHashMap<String, String> attributes;
    @Nullable private String promotion;
    @Nullable private String highlight;
    @Nullable private String features;
    @Nullable private String description;
    @Nullable private String bannerLink;
    @Nullable private String bannerImage;
    private String productId;
    private String productType;
    /**
     * Tier code read from extra_tier. It is used only as an analytics dimension, through
     * ProductScopeDimension.getLabelForCode.
     */
    @Nullable private int productScope;

    /**
     * Read as 0 when the arguments omit extra_channel_id, since that is Bundle.getInt's default.
     * It is compared with Channel.NEW.value() to decide whether promotion and highlight rows
     * appear.
     */
    private int channelId;
    private DescriptionAdapter adapter;

    /**
     * Filled by injectDependencies. Both this field and analyticsManager are used only in
     * onBannerClicked.
     */
    AccountUtil accountUtil;
    AnalyticsManager analyticsManager;

    /**
     * Packs every value into the arguments Bundle so the values survive fragment recreation. A
     * Bundle holds no map, so the attribute map is split into two parallel string lists in the
     * map's iteration order. For example, {"Beds"->"3", "Baths"->"2"} is stored as [Beds, Baths]
     * and [3, 2]. attributes must be non-null, or the loop over its entries throws.
     */
    public static PropertyDetailDescriptionFragment newInstance(String title, String productId, int channelId, String productType, int productScope,
                                                                LinkedHashMap<String, String> attributes,
                                                                String promotion, String highlight,
                                                                String features, String description, String bannerLink, String bannerImage) {
        PropertyDetailDescriptionFragment fragment = new PropertyDetailDescriptionFragment();
        Bundle args = new Bundle();
        args.putString("title", title);

        ArrayList<String> arrayListKeys = new ArrayList<>();
        ArrayList<String> arrayListValues = new ArrayList<>();

        for(Map.Entry mapEntry : attributes.entrySet()) {
            arrayListKeys.add((String) mapEntry.getKey());
            arrayListValues.add((String) mapEntry.getValue());
        }


        args.putString("extra_listing_id", productId);
        args.putInt("extra_channel_id", channelId);
        args.putString("extra_price_type", productType);
        args.putInt("extra_tier", productScope);
        args.putStringArrayList("extra_attributes_key", arrayListKeys);
        args.putStringArrayList("extra_attributes_value", arrayListValues);

        args.putString("extra_promotion", promotion);
        args.putString("extra_highlight", highlight);
        args.putString("extra_features", features);
        args.putString("extra_description", description);
        args.putString("extra_url_banner_image", bannerImage);
        args.putString("extra_url_banner_link", bannerLink);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Carries only the title, id, type, tier and description. onCreate then leaves attributes null
     * and reads channelId as 0, and onViewCreated shows "-" for features.
     */
    public static PropertyDetailDescriptionFragment newInstance(String title, String productId, String productType, int productScope, String description) {
        PropertyDetailDescriptionFragment fragment = new PropertyDetailDescriptionFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("extra_listing_id", productId);
        args.putString("extra_price_type", productType);
        args.putInt("extra_tier", productScope);
        args.putSerializable("extra_description", description);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            productId = getArguments().getString("extra_listing_id");
            channelId = getArguments().getInt("extra_channel_id");
            productType = getArguments().getString("extra_price_type");
            productScope = getArguments().getInt("extra_tier");

            ArrayList<String> keys = getArguments().getStringArrayList("extra_attributes_key");
            ArrayList<String> values = getArguments().getStringArrayList("extra_attributes_value");
            // The map is rebuilt only when both lists are present. Pairs are matched by index, so
            // the value list must be at least as long as the key list, as newInstance ensures by
            // filling both in one loop.
            if (keys != null && values != null) {
                attributes = new LinkedHashMap<>();

                int totalAttributes = keys.size();
                for (int i = 0; i < totalAttributes; i++) {
                    attributes.put(keys.get(i), values.get(i));
                }
            }

            promotion = getArguments().getString("extra_promotion");
            highlight = getArguments().getString("extra_highlight");
            features = getArguments().getString("extra_features");
            description = getArguments().getString("extra_description");
            bannerImage = getArguments().getString("extra_url_banner_image");
            bannerLink = getArguments().getString("extra_url_banner_link");
        }
        injectDependencies();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pds_description_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);


        // Rows are added in a fixed order: attributes, then promotion and highlight, then the
        // banner, then features and description.
        adapter = new DescriptionAdapter(getContext(), this);

        if (attributes != null && attributes.size() > 0) {
            adapter.addKeyValueItems(attributes, Integer.MAX_VALUE);
        }

        // promotion and highlight are only shown for new projects when the build enables them
        if(getContext().getResources().getBoolean(R.bool.has_attr_promotion_highlight) && channelId == Channel.NEW.value()) {
            // Empty or null text becomes "-", so the row still appears with a placeholder.
            adapter.addPromotion(!TextUtils.isEmpty(promotion)? promotion : "-", Integer.MAX_VALUE);
            adapter.addHighlight(!TextUtils.isEmpty(highlight)? highlight : "-", Integer.MAX_VALUE);
        }

        // The banner row is added only when a link exists, and bannerImage may still be null at
        // that point.
        if (!TextUtils.isEmpty(bannerLink)) {
            adapter.addBanner(bannerLink, bannerImage);
        }

        adapter.addFeatures(!TextUtils.isEmpty(features)? features : "-", Integer.MAX_VALUE);
        adapter.addDescription(!TextUtils.isEmpty(description)? description : "-", Integer.MAX_VALUE);

        descriptionExtraRecyclerView.setAdapter(adapter);
        // onSaveInstanceState casts the layout manager's state to LinearLayoutManager.SavedState.
        // It therefore relies on createLayoutManager returning a LinearLayoutManager or a subclass
        // of it.
        descriptionExtraRecyclerView.setLayoutManager(adapter.createLayoutManager(getContext()));

        // The position is applied only after the adapter and layout manager are set, so it refers
        // to the rows just added.
        if(scrollState != null){
            descriptionExtraRecyclerView.getLayoutManager().onRestoreInstanceState(scrollState);
            scrollState = null;
        }
        toolbar.setNavigationIcon(R.drawable.abc_ic_back_light);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The layout manager state is captured into scrollState before Icepick writes the @State
        // fields, so the bundle holds the current position. This line needs the RecyclerView to be
        // bound when state is saved.
        scrollState = (LinearLayoutManager.SavedState) descriptionExtraRecyclerView.getLayoutManager().onSaveInstanceState();
        Icepick.saveInstanceState(this, outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Reads scrollState back through the helper class, and a null bundle leaves the field as
        // it is.
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onBannerClicked() {
        // prompt a dialog to warn user about leaving current app
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getContext().getResources().getString(R.string.disclaimer_title));
        String message = getContext().getResources().getString(R.string.disclaimer_message, bannerLink);

        SpannableStringBuilder spannedText;
        // From API 24 the one-argument Html.fromHtml is deprecated, so newer devices pass
        // FROM_HTML_MODE_LEGACY, which keeps the older parsing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spannedText = SpannableStringBuilder.valueOf(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        } else {
            spannedText = SpannableStringBuilder.valueOf (Html.fromHtml(message));
        }

        TextView textView = new TextView(getContext());
        textView.setText(spannedText);
        // setTextSize(16) is in sp, while setPadding below takes raw pixels.
        textView.setTextSize(16);
        textView.setTextColor(Color.BLACK);
        textView.setPadding(75, 25, 75, 25);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        builder.setView(textView)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            // The OK button has no action of its own, so pressing it only
                            // dismisses the dialog.
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // User clicked OK button

                            }
                        });
        builder.create().show();

        // fire an event
        SparseArray<String> accountDimension = accountUtil.getAccountDimensions();

        Event event = Event.builder(getContext())
                .category("UNDEFINED")
                .action("View Sponsor Banner")
                .label(bannerLink)
                .dimension(Dimension.ACCOUNT_ID, accountDimension.get(Dimension.ACCOUNT_ID.getValue()))
                .dimension(Dimension.ACCOUNT_DEPARTMENT, accountDimension.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                .dimension(Dimension.PRODUCT_ID, productId)
                .dimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.toUpperCaseOrNull(productType))
                .dimension(Dimension.PRODUCT_SCOPE, ProductScopeDimension.getLabelForCode(productScope))
                .build();

        analyticsManager.trackEvent(event);
    }

    /**
     * Builds the Dagger component from the application's AppComponent and injects accountUtil and
     * analyticsManager into this fragment.
     */
    private void injectDependencies() {
        DaggerPropertyDetailDescriptionComponent.builder()
                .appComponent(AppApplication.fromContext(getActivity()).getAppComponent())
                .build()
                .inject(this);
    }
}
