/*
 * Presents the search filter form for one listing channel and converts it to and from a Query.
 * onCreate loads the category lists, price options and channel groups for the channel passed to
 * newInstance. onCreateView binds the spinners and steppers to that data, buildQuery reads the
 * widgets into a Query, applyQuery writes a Query back into them, and getFilterDescription turns
 * the same widgets into a comma-joined summary. Every range spinner has the same layout: position
 * 0 is a disabled min or max label, position 1 is the any option, and position p from 2 up is
 * option p - 2. Bedroom, bathroom and carpark minimums are kept in int counters rather than
 * widgets, and applyQuery, buildQuery and resetFilters need onCreateView to have run first.
 */
package au.com.bratebex.searchfilter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import au.com.bratebex.AppApplication;
import au.com.bratebex.app.ui.fragments.BaseFragment;
import au.com.bratebex.app.ui.views.ChannelSelectorView;
import au.com.bratebex.filtercategory.FilterCategory;
import au.com.bratebex.filtercategory.FilterCategoryActivity;
import au.com.bratebex.utils.CurrencyFormattingUtils;
import au.com.bratebex.utils.LogUtils;
import au.com.bratebex.utils.MarketConfigUtils;

import com.selmelia.android.search.R;
import com.selmelia.regional.search.query.Channel;
import com.selmelia.regional.search.query.FloorZone;
import com.selmelia.regional.search.query.Furnishing;
import com.selmelia.regional.search.query.Query;
import com.selmelia.regional.search.query.Range;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Implements OnClickListener so the six stepper buttons and the clear button can share one
 * handler, told apart by view id.
 */
public class SearchFilterFragment extends BaseFragment implements View.OnClickListener {

    private static final String logTag = LogUtils.withAppPrefix("SearchFilterFragment");

    /**
     * Argument key holding the channel value given to newInstance; onCreate reads it into
     * channelType.
     */
    private static final String ARG_CHANNEL = "arg_channel";
    /**
     * Bundle keys for the three counters, written in onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String STATE_BEDROOM = "state_bedroom";
    private static final String STATE_BATHROOM = "state_bathroom";
    private static final String STATE_CARPARK = "state_carpark";

    /**
     * Request codes for FilterCategoryActivity, one per category tag; openCategoryPicker picks the
     * code from the tag, and onActivityResult uses it to choose which spinner to update.
     */
    private static final int CATEGORY_PROPERTY_TYPE_REQUEST = 1;
    private static final int CATEGORY_FLOOR_ZONE_REQUEST = 2;
    private static final int CATEGORY_FURNISHING_REQUEST = 3;

    /**
     * Channel value from the arguments, compared with Channel.SALE.value() and
     * Channel.RENT.value() to choose the price options, the channel groups and whether the channel
     * row is shown.
     */
    private int channelType;

    private Spinner propertyTypeSpinner;
    private TextView priceText;
    private Spinner minPriceSpinner;
    private Spinner maxPriceSpinner;

    private TextView builtUpText;
    private Spinner minBuiltUpSpinner;
    private Spinner maxBuiltUpSpinner;

    private TextView landAreaText;
    private Spinner minLandAreaSpinner;
    private Spinner maxLandAreaSpinner;

    private Spinner floorZoneSpinner;

    private TextView furnishingText;
    private Spinner furnishingSpinner;

    private ChannelSelectorView channelSelector;
    private View channelsContainer;

    private TextView bedroomText;
    private TextView bathroomText;
    private TextView carparkText;
    private View carparkContainer;

    /**
     * The parent fragment, cast in onCreate after checking that it implements Callback.
     */
    private Callback callback;

    /**
     * Texts for the first two rows of every range spinner; anyLabel is also the display for a
     * counter at 0.
     */
    private String minLabel;
    private String maxLabel;
    private String anyLabel;

    /**
     * Category lists per tag from marketConfigUtils; each backs one spinner's adapter, so a
     * spinner position indexes straight into its list.
     */
    private List<FilterCategory> propertyTypeCategories;
    private List<FilterCategory> furnishingCategories;
    private List<FilterCategory> floorZoneCategories;

    @Inject
    CurrencyFormattingUtils currencyFormatter;

    @Inject
    MarketConfigUtils marketConfigUtils;

    /**
     * Raw price values from the sale or rent array; the price spinners show them formatted and
     * shifted by the two leading rows, so position p maps to priceOptions.get(p - 2).
     */
    private List<String> priceOptions;

    /**
     * Parallel lists: bedroomLabels is displayed and bedroomKeys goes into the query, both indexed
     * by bedroomCount - 1.
     */
    private List<String> bedroomLabels;
    private List<String> bedroomKeys;

    /**
     * Channel sets indexed by channelSelector position; buildQuery takes the set at the selected
     * position as the query's channels.
     */
    private List<Channel[]> channelGroups;


    /**
     * Minimum counts chosen with the plus and minus buttons; 0 means any, and n above 0 means n or
     * more (bedrooms show the label at n - 1).
     */
    private int bedroomCount;
    private int bathroomCount;
    private int carparkCount;

    /**
     * Upper bounds for the counters; bedrooms are capped at the number of labels, so stepping up
     * never moves bedroomCount - 1 past the end of bedroomLabels.
     */
    private int maxBedrooms;
    private int maxBathrooms;
    private int maxCarparks;


    /**
     * Stores the channel in the arguments bundle, which the fragment framework keeps across
     * recreation, so onCreate can always read it back.
     */
    public static SearchFilterFragment newInstance(int channel) {
        SearchFilterFragment fragment = new SearchFilterFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CHANNEL, channel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Implemented by the parent fragment; onClick calls onClearFilters when the clear button is
     * pressed.
     */
    public interface Callback {
        void onClearFilters();
    }


    /**
     * Prepares all the data the views need before onCreateView runs. injectDependencies must come
     * first, because marketConfigUtils is used a few lines below.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectDependencies();
        channelType = getArguments().getInt(ARG_CHANNEL);
        minLabel = getString(R.string.title_minimum);
        maxLabel = getString(R.string.title_maximum);
        anyLabel = getString(R.string.title_any);

        // The same tag strings are passed to openCategoryPicker and to marketConfigUtils lookups
        // later, so each spinner stays tied to one category list.
        floorZoneCategories = marketConfigUtils.getCategories("tag_floor_zone");
        propertyTypeCategories = marketConfigUtils.getCategories("tag_property_type");
        furnishingCategories = marketConfigUtils.getCategories("tag_furnish");

        // Sale and rent use different price arrays; every entry must parse as a double, because
        // onCreateView formats each one with Double.parseDouble.
        priceOptions = Arrays.asList(getResources().getStringArray(
                channelType == Channel.SALE.value() ? R.array.sale_price : R.array.rent_price));
        bedroomKeys = Arrays.asList(getResources().getStringArray(R.array.bedroom_key));
        bedroomLabels = Arrays.asList(getResources().getStringArray(R.array.bedroom));

        channelGroups = new ArrayList<>();
        // For sale, position 0 is sale plus new when combined search is on, and sale only
        // otherwise. Rent gets a single group holding rent.
        if (channelType == Channel.SALE.value()) {
            Channel[] saleChannelsWithNew = {Channel.SALE, Channel.NEW};
            Channel[] saleChannels = {Channel.SALE};
            Channel[] newChannels = {Channel.NEW};

            // With combined search, the first option includes new channel results
            if (getContext().getResources().getBoolean(R.bool.has_combined_search)) {
                channelGroups.add(saleChannelsWithNew);
            } else {
                channelGroups.add(saleChannels);
            }

            // Positions 1 and 2 hold sale only and new only, matching the selections made in
            // applyQuery and the words written in getFilterDescription.
            channelGroups.add(saleChannels);
            channelGroups.add(newChannels);
        } else {
            Channel[] channels = {Channel.RENT};
            channelGroups.add(channels);
        }

        // A bedroom count can go up to the number of labels, one step per label.
        maxBedrooms = bedroomLabels.size();
        maxBathrooms = 5;
        maxCarparks = 5;

        // Without a saved state the counters keep their default of 0, meaning any.
        if (savedInstanceState != null) {
            bedroomCount = savedInstanceState.getInt(STATE_BEDROOM);
            bathroomCount = savedInstanceState.getInt(STATE_BATHROOM);
            carparkCount = savedInstanceState.getInt(STATE_CARPARK);
        }

        // The parent fragment is the only receiver for clear-filter clicks, so a parent without
        // Callback fails at creation rather than on the first click.
        if (!(getParentFragment() instanceof Callback)) {
            throw new RuntimeException("Calling Fragment must implement SearchFilterCallback");
        }
        this.callback = (Callback) getParentFragment();
    }

    /**
     * Applies the filter theme before inflating, so the inflated views resolve its attributes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Apply the search filter theme
        getContext().getTheme().applyStyle(R.style.AppTheme_Base_SearchFilter, true);

        View view = inflater.inflate(R.layout.fragment_search_filter, container, false);

        propertyTypeSpinner = (Spinner) view.findViewById(R.id.property_type);
        priceText = (TextView) view.findViewById(R.id.price);
        minPriceSpinner = (Spinner) view.findViewById(R.id.min_price);

        maxPriceSpinner = (Spinner) view.findViewById(R.id.max_price);
        builtUpText = (TextView) view.findViewById(R.id.built_up);
        minBuiltUpSpinner = (Spinner) view.findViewById(R.id.min_built_up);

        maxBuiltUpSpinner = (Spinner) view.findViewById(R.id.max_built_up);
        landAreaText = (TextView) view.findViewById(R.id.land_area);

        minLandAreaSpinner = (Spinner) view.findViewById(R.id.min_land_area);
        maxLandAreaSpinner = (Spinner) view.findViewById(R.id.max_land_area);
        floorZoneSpinner = (Spinner) view.findViewById(R.id.floorzone);
        furnishingText = (TextView) view.findViewById(R.id.furnishing);
        furnishingSpinner = (Spinner) view.findViewById(R.id.spinner_furnishing);
        channelsContainer = view.findViewById(R.id.channels_container);

        channelSelector = (ChannelSelectorView) view.findViewById(R.id.channel_selector);

        // The six stepper buttons and the clear button all route to this fragment's onClick.
        View minusBedroom = view.findViewById(R.id.action_bedroom_minus);
        View plusBedroom = view.findViewById(R.id.action_bedroom_plus);
        View minusBathroom = view.findViewById(R.id.action_bathroom_minus);
        View plusBathroom = view.findViewById(R.id.action_bathroom_plus);
        View minusCarpark = view.findViewById(R.id.action_carpark_minus);
        View plusCarpark = view.findViewById(R.id.action_carpark_plus);
        View clearFilter = view.findViewById(R.id.action_clear_filter);

        bedroomText = (TextView) view.findViewById(R.id.bedroom);
        bathroomText = (TextView) view.findViewById(R.id.bathroom);
        carparkText = (TextView) view.findViewById(R.id.carpark);

        carparkContainer = view.findViewById(R.id.carpark_container);

        minusBedroom.setOnClickListener(this);
        plusBedroom.setOnClickListener(this);
        minusBathroom.setOnClickListener(this);
        plusBathroom.setOnClickListener(this);
        minusCarpark.setOnClickListener(this);
        plusCarpark.setOnClickListener(this);
        clearFilter.setOnClickListener(this);

        // The listener returns true for every event, so the spinner's own dropdown never opens. On
        // finger up it opens the category picker with the id of the currently selected category
        // instead.
        propertyTypeSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    FilterCategory selectedCategory = propertyTypeCategories.get(propertyTypeSpinner.getSelectedItemPosition());
                    openCategoryPicker(selectedCategory.getId(), "tag_property_type");
                }
                return true;
            }
        });

        // Same pattern as the property type spinner, for the floor zone tag.
        floorZoneSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    FilterCategory selectedCategory = floorZoneCategories.get(floorZoneSpinner.getSelectedItemPosition());
                    openCategoryPicker(selectedCategory.getId(), "tag_floor_zone");
                }
                return true;
            }
        });

        // Same pattern again, for the furnishing tag.
        furnishingSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    FilterCategory selectedCategory = furnishingCategories.get(furnishingSpinner.getSelectedItemPosition());
                    openCategoryPicker(selectedCategory.getId(), "tag_furnish");
                }
                return true;
            }
        });

        // Adapters hold the category lists loaded in onCreate, so spinner positions match the list
        // indexes used by the touch listeners above.
        SpinnerArrayAdapter<FilterCategory> propertyTypeAdapter = new SpinnerArrayAdapter<>(
                getActivity(), android.R.layout.simple_spinner_item, propertyTypeCategories);
        propertyTypeSpinner.setAdapter(propertyTypeAdapter);

        SpinnerArrayAdapter<FilterCategory> floorZoneAdapter = new SpinnerArrayAdapter<>(
                getActivity(), android.R.layout.simple_spinner_item, floorZoneCategories);
        floorZoneSpinner.setAdapter(floorZoneAdapter);

        SpinnerArrayAdapter<FilterCategory> furnishingAdapter = new SpinnerArrayAdapter<>(
                getActivity(), android.R.layout.simple_spinner_item, furnishingCategories);
        furnishingSpinner.setAdapter(furnishingAdapter);


        // Each of these label texts must contain '('. The span styles the text from that bracket
        // to the end as small text, and a label without a bracket would give indexOf -1, which
        // setSpan rejects.
        String priceTextStr = priceText.getText().toString();
        String builtUpTextStr = builtUpText.getText().toString();
        String landAreaTextStr = landAreaText.getText().toString();

        Spannable priceSpannable = new SpannableString(priceText.getText().toString());
        priceSpannable.setSpan(
                new TextAppearanceSpan(getActivity(), android.R.style.TextAppearance_Small),
                priceTextStr.indexOf("("),
                priceTextStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        priceText.setText(priceSpannable);


        Spannable builtUpSpannable = new SpannableString(builtUpTextStr);
        builtUpSpannable.setSpan(
                new TextAppearanceSpan(getActivity(), android.R.style.TextAppearance_Small),
                builtUpTextStr.indexOf("("),
                builtUpTextStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builtUpText.setText(builtUpSpannable);


        Spannable landSpannable = new SpannableString(landAreaTextStr);
        landSpannable.setSpan(
                new TextAppearanceSpan(getActivity(), android.R.style.TextAppearance_Small),
                landAreaTextStr.indexOf("("),
                landAreaTextStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        landAreaText.setText(landSpannable);


        // Formats each raw price for display; the formatted list is copied for each spinner, so
        // the leading rows added to one copy do not appear in the other.
        List priceSpinnerItems = new ArrayList<>();
        for (String price : priceOptions) {
            priceSpinnerItems.add(currencyFormatter.formatPriceCompact(Double.parseDouble(price), false));
        }

        // add extra first items to price spinner
        List<String> minPriceSpinnerItems = new ArrayList<>(priceSpinnerItems);
        // Inserting at 0 twice puts minLabel at position 0 and anyLabel at 1, so raw option i
        // lands at position i + 2; for example, the first price sits at position 2.
        minPriceSpinnerItems.add(0, anyLabel);
        minPriceSpinnerItems.add(0, minLabel);

        SpinnerArrayAdapter<String> minPriceAdapter = new SpinnerArrayAdapter<>(
                getActivity(), android.R.layout.simple_spinner_item, minPriceSpinnerItems).setFirstItemDisabled(true);
        minPriceSpinner.setAdapter(minPriceAdapter);

        List<String> maxPriceSpinnerItems = new ArrayList<>(priceSpinnerItems);
        maxPriceSpinnerItems.add(0, anyLabel);
        maxPriceSpinnerItems.add(0, maxLabel);

        SpinnerArrayAdapter<String> maxPriceAdapter = new SpinnerArrayAdapter<>(
                getActivity(), android.R.layout.simple_spinner_item, maxPriceSpinnerItems).setFirstItemDisabled(true);
        maxPriceSpinner.setAdapter(maxPriceAdapter);

        // Built-up and land area spinners use the size_range array unformatted, so the selected
        // item text is itself the value sent to the query.
        List<String> minBuiltUpSpinnerItems = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.size_range)));
        minBuiltUpSpinnerItems.add(0, anyLabel);
        minBuiltUpSpinnerItems.add(0, minLabel);

        SpinnerArrayAdapter<String> minBuiltUpAdapter = new SpinnerArrayAdapter<>(
                getActivity(), android.R.layout.simple_spinner_item, minBuiltUpSpinnerItems).setFirstItemDisabled(true);
        minBuiltUpSpinner.setAdapter(minBuiltUpAdapter);

        List<String> maxBuiltUpSpinnerItems = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.size_range)));
        maxBuiltUpSpinnerItems.add(0, anyLabel);
        maxBuiltUpSpinnerItems.add(0, maxLabel);

        SpinnerArrayAdapter<String> maxBuiltUpAdapter = new SpinnerArrayAdapter<>(
                getActivity(), android.R.layout.simple_spinner_item, maxBuiltUpSpinnerItems).setFirstItemDisabled(true);
        maxBuiltUpSpinner.setAdapter(maxBuiltUpAdapter);

        List<String> minLandAreaSpinnerItems = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.size_range)));
        minLandAreaSpinnerItems.add(0, anyLabel);
        minLandAreaSpinnerItems.add(0, minLabel);

        SpinnerArrayAdapter<String> minLandAreaAdapter = new SpinnerArrayAdapter<>(
                getActivity(), android.R.layout.simple_spinner_item, minLandAreaSpinnerItems).setFirstItemDisabled(true);
        minLandAreaSpinner.setAdapter(minLandAreaAdapter);

        List<String> maxLandAreaSpinnerItems = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.size_range)));
        maxLandAreaSpinnerItems.add(0, anyLabel);
        maxLandAreaSpinnerItems.add(0, maxLabel);

        SpinnerArrayAdapter<String> maxLandAreaAdapter = new SpinnerArrayAdapter<>(
                getActivity(), android.R.layout.simple_spinner_item, maxLandAreaSpinnerItems).setFirstItemDisabled(true);
        maxLandAreaSpinner.setAdapter(maxLandAreaAdapter);

        // Shows the restored or default counters; the same three lines are repeated in applyQuery
        // and onClick.
        bedroomText.setText(bedroomCount > 0 ? bedroomLabels.get(bedroomCount - 1) : anyLabel);
        bathroomText.setText(bathroomCount > 0 ? String.valueOf(bathroomCount) + "+" : anyLabel);
        carparkText.setText(carparkCount > 0 ? String.valueOf(carparkCount) + "+" : anyLabel);

        // Hide views according to metadata
        TypedArray layoutIds = getResources().obtainTypedArray(R.array.search_filter_container_id);
        TypedArray layoutVisibilities = getResources().obtainTypedArray(R.array.search_filter_container_visibility);

        // Row i takes the resource id at i and the visibility at i from the two parallel arrays.
        // Both TypedArrays are recycled once read.
        int size = layoutIds.length();

        View row;
        for (int i = 0; i < size; i++) {
            int layoutId = layoutIds.getResourceId(i, 0);
            boolean visible = layoutVisibilities.getBoolean(i, false);

            row = view.findViewById(layoutId);
            if (visible) {
                row.setVisibility(View.VISIBLE);
            } else {
                row.setVisibility(View.GONE);
            }
        }

        layoutIds.recycle();
        layoutVisibilities.recycle();

        // These resource switches run after the metadata loop, so they can hide rows that the loop
        // made visible.
        if (getResources().getBoolean(R.bool.has_filter_built_up_only)) {
            landAreaText.setVisibility(View.GONE);
            View landAreaContainer = view.findViewById(R.id.land_area_container);
            landAreaContainer.setVisibility(View.GONE);
        }

        if (!getResources().getBoolean(R.bool.has_filter_furnishing)) {
            furnishingSpinner.setVisibility(View.GONE);
            furnishingText.setVisibility(View.GONE);
        }

        // Rent has a single channel group, so the channel selector row is hidden.
        if (channelType == Channel.RENT.value()) {
            channelsContainer.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Opens FilterCategoryActivity for the tag given as the second argument, passing the first
     * argument (the selected category's id) as filter_type_id. The tag decides the request code,
     * and a tag outside the three known ones starts nothing.
     */
    public void openCategoryPicker(String filterTypeId, String categoryId) {
        Intent i = new Intent(getActivity(), FilterCategoryActivity.class);
        i.putExtra("filter_type_id", filterTypeId);
        switch (categoryId) {
            case "tag_property_type":
                i.putExtra("tag_category_id", categoryId);
                startActivityForResult(i, CATEGORY_PROPERTY_TYPE_REQUEST);
                break;
            case "tag_floor_zone":
                i.putExtra("tag_category_id", categoryId);
                startActivityForResult(i, CATEGORY_FLOOR_ZONE_REQUEST);
                break;
            case "tag_furnish":
                i.putExtra("tag_category_id", categoryId);
                startActivityForResult(i, CATEGORY_FURNISHING_REQUEST);
                break;
        }

    }

    /**
     * Maps the category id returned in filter_type_id back to a spinner position through
     * indexOfCategory for the same tag. Results that are not RESULT_OK, and unknown request codes,
     * leave the spinners unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == CATEGORY_PROPERTY_TYPE_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                String filterTypeId = intent.getStringExtra("filter_type_id");
                propertyTypeSpinner.setSelection(
                        marketConfigUtils.indexOfCategory(filterTypeId, "tag_property_type"));
            }
        } else if (requestCode == CATEGORY_FLOOR_ZONE_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                String floorZoneId = intent.getStringExtra("filter_type_id");
                floorZoneSpinner.setSelection(
                        marketConfigUtils.indexOfCategory(floorZoneId, "tag_floor_zone"));
            }
        } else if (requestCode == CATEGORY_FURNISHING_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                String furnishingId = intent.getStringExtra("filter_type_id");
                furnishingSpinner.setSelection(
                        marketConfigUtils.indexOfCategory(furnishingId, "tag_furnish"));
            }
        }
    }

    /**
     * Only the counters are written here; this method saves no spinner selections itself.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_BEDROOM, bedroomCount);
        outState.putInt(STATE_BATHROOM, bathroomCount);
        outState.putInt(STATE_CARPARK, carparkCount);
    }

    protected void injectDependencies() {
        SearchFilterComponent component = DaggerSearchFilterComponent.builder()
                .setAppComponent(AppApplication.fromContext(getActivity()).getAppComponent())
                .setPresenterModule(new SearchFilterPresenterModule(this))
                .build();

        component.inject(this);
    }

    /**
     * Reads every widget into a Query. Each range bound follows one rule: if the text shown in the
     * selected view no longer matches the adapter item, a custom value was written by
     * setSelectedValueText and that text is used. Otherwise, position 0 or 1 gives null and
     * position p gives option p - 2. For example, min price at position 4 sends
     * priceOptions.get(2), and max price at position 1 sends null.
     */
    public Query buildQuery() {

        FloorZone floorZone;

        // Floor zone comes from the spinner position alone: 1 is high, 2 middle, 3 low and 4
        // ground floor, and anything else gives null. applyQuery uses the same numbering in
        // reverse.
        switch (floorZoneSpinner.getSelectedItemPosition()) {
            case 1:
                floorZone = FloorZone.HIGH;
                break;

            case 2:
                floorZone = FloorZone.MIDDLE;
                break;

            case 3:
                floorZone = FloorZone.LOW;
                break;

            case 4:
                floorZone = FloorZone.GROUND_FLOOR;
                break;

            default:
                floorZone = null;
                break;
        }

        // For price, the custom text is parsed back to a plain number by getSelectedValueText; for
        // built-up and land size it is used as shown.
        Query.Builder queryBuilder = new Query.Builder()
                .setPrice(Range.create(
                        !hasSelectedValue(minPriceSpinner, true) ? getSelectedValueText(minPriceSpinner, true) :
                                minPriceSpinner.getSelectedItemPosition() > 1 ?
                                        priceOptions.get(minPriceSpinner.getSelectedItemPosition() - 2) : null,
                        !hasSelectedValue(maxPriceSpinner, true) ? getSelectedValueText(maxPriceSpinner, true) :
                                maxPriceSpinner.getSelectedItemPosition() > 1 ?
                                        priceOptions.get(maxPriceSpinner.getSelectedItemPosition() - 2) : null))
                .setBuiltUp(Range.create(
                        !hasSelectedValue(minBuiltUpSpinner, false) ? getSelectedValueText(minBuiltUpSpinner, false) :
                                minBuiltUpSpinner.getSelectedItemPosition() > 1 ?
                                        minBuiltUpSpinner.getSelectedItem().toString() : null,
                        !hasSelectedValue(maxBuiltUpSpinner, false) ? getSelectedValueText(maxBuiltUpSpinner, false) :
                                maxBuiltUpSpinner.getSelectedItemPosition() > 1 ?
                                        maxBuiltUpSpinner.getSelectedItem().toString() : null))
                .setLandSize(Range.create(
                        !hasSelectedValue(minLandAreaSpinner, false) ? getSelectedValueText(minLandAreaSpinner, false) :
                                minLandAreaSpinner.getSelectedItemPosition() > 1 ?
                                        minLandAreaSpinner.getSelectedItem().toString() : null,
                        !hasSelectedValue(maxLandAreaSpinner, false) ? getSelectedValueText(maxLandAreaSpinner, false) :
                                maxLandAreaSpinner.getSelectedItemPosition() > 1 ?
                                        maxLandAreaSpinner.getSelectedItem().toString() : null));

        // A bedroomCount of n sends bedroomKeys.get(n - 1) as the minimum with no maximum; the key
        // "-1" is sent as both minimum and maximum instead.
        if (bedroomCount > 0) {
            String bedroomValue = bedroomKeys.get(bedroomCount - 1);
            if ("-1".equals(bedroomValue)) {
                queryBuilder.setBedroom(Range.create(bedroomValue, bedroomValue));
            } else {
                queryBuilder.setBedroom(Range.create(bedroomValue, null));
            }
        }

        // Bathroom and carpark send the count itself as an open-ended minimum; for example, 3
        // becomes the range 3 to null.
        if (bathroomCount > 0) {
            queryBuilder.setBathroom(Range.create(String.valueOf(bathroomCount), null));
        }

        if (carparkCount > 0) {
            queryBuilder.setCarpark(Range.create(String.valueOf(carparkCount), null));
        }

        // The property type category is looked up by position through marketConfigUtils. An empty
        // id clears the type filter; otherwise the id is the single type.
        FilterCategory propertyTypeCategory = marketConfigUtils.getCategoryAt(
                propertyTypeSpinner.getSelectedItemPosition(),
                "tag_property_type");
        if (TextUtils.isEmpty(propertyTypeCategory.getId())) {
            queryBuilder.setTypes((String[]) null);
        } else {
            queryBuilder.setTypes(propertyTypeCategory.getId());
        }

        FilterCategory furnishingCategory = marketConfigUtils.getCategoryAt(
                furnishingSpinner.getSelectedItemPosition(),
                "tag_furnish");

        // An empty id leaves furnishing unset. A non-empty id is matched case-insensitively
        // against the Furnishing values, and an id that matches none of them sets furnishing to
        // null.
        if (!TextUtils.isEmpty(furnishingCategory.getId())) {
            Furnishing furnishing = null;
            if (Furnishing.NONE.value().equalsIgnoreCase(furnishingCategory.getId())) {
                furnishing = Furnishing.NONE;
            } else if (Furnishing.FULL.value().equalsIgnoreCase(furnishingCategory.getId())) {
                furnishing = Furnishing.FULL;
            } else if (Furnishing.PARTIAL.value().equalsIgnoreCase(furnishingCategory.getId())) {
                furnishing = Furnishing.PARTIAL;
            }
            queryBuilder.setFurnishing(furnishing);
        }

        // The channel group comes from the selector position, so the order of channelGroups must
        // follow the selector's options.
        Channel[] channels = channelGroups.get(channelSelector.getSelectedItemPosition());

        if (channels != null) {
            queryBuilder.setChannels(channels);
        }

        if (floorZone != null) {
            queryBuilder.setFloorZone(floorZone);
        }

        return queryBuilder.build();
    }

    /**
     * Returns every widget and counter to its any state. After each setSelection(0), the label is
     * written back into the selected view. This also replaces any custom value shown there, so
     * hasSelectedValue sees a match again and buildQuery yields null for that bound.
     */
    public void resetFilters() {
        propertyTypeSpinner.setSelection(0);

        minPriceSpinner.setSelection(0);
        setSelectedValueText(minPriceSpinner, true, minLabel);

        maxPriceSpinner.setSelection(0);
        setSelectedValueText(maxPriceSpinner, true, maxLabel);

        furnishingSpinner.setSelection(0);


        // Position 0 is the first channel group, which for sale includes new listings when
        // combined search is on.
        channelSelector.setSelection(0);

        minBuiltUpSpinner.setSelection(0);
        setSelectedValueText(minBuiltUpSpinner, false, minLabel);

        maxBuiltUpSpinner.setSelection(0);
        setSelectedValueText(maxBuiltUpSpinner, false, maxLabel);

        minLandAreaSpinner.setSelection(0);
        setSelectedValueText(minLandAreaSpinner, false, minLabel);

        maxLandAreaSpinner.setSelection(0);
        setSelectedValueText(maxLandAreaSpinner, false, maxLabel);

        floorZoneSpinner.setSelection(0);

        bedroomCount = 0;
        bathroomCount = 0;
        carparkCount = 0;
        bedroomText.setText(anyLabel);
        bathroomText.setText(anyLabel);
        carparkText.setText(anyLabel);
    }


    /**
     * Writes a Query into the widgets, the inverse of buildQuery. A null query changes nothing.
     * Fields that are absent from the query, or that do not map to a position, keep their current
     * widget or counter state.
     */
    public void applyQuery(Query query) {
        int floorZonePos = 0;
        int furnishingPos = 0;

        if (query != null) {
            // Only the first type is applied, since the property type spinner holds one selection.
            String propertyType = (query.getTypes() != null) ? query.getTypes()[0] : null;
            String minPrice = query.getPrice() != null ? query.getPrice().getMin() : null;
            String maxPrice = query.getPrice() != null ? query.getPrice().getMax() : null;

            Channel[] channels = (query.getChannels() != null ? query.getChannels() : null);

            String minBuiltUp = query.getBuiltUp() != null ? query.getBuiltUp().getMin() : null;
            String maxBuiltUp = query.getBuiltUp() != null ? query.getBuiltUp().getMax() : null;
            String minLandSize = query.getLandSize() != null ? query.getLandSize().getMin() : null;
            String maxLandSize = query.getLandSize() != null ? query.getLandSize().getMax() : null;

            // A key not found in bedroomKeys gives indexOf -1, so the count becomes 0 (any); a key
            // at index 2 gives a count of 3.
            if (query.getBedroom() != null && !TextUtils.isEmpty(query.getBedroom().getMin())) {
                bedroomCount = bedroomKeys.indexOf(query.getBedroom().getMin()) + 1;
            }

            // Bathroom and carpark minimums must be integer strings, since Integer.parseInt throws
            // on anything else.
            if (query.getBathroom() != null && !TextUtils.isEmpty(query.getBathroom().getMin())) {
                bathroomCount = Integer.parseInt(query.getBathroom().getMin());
            }

            if (query.getCarpark() != null && !TextUtils.isEmpty(query.getCarpark().getMin())) {
                carparkCount = Integer.parseInt(query.getCarpark().getMin());
            }

            FloorZone floorZone = query.getFloorZone();
            if (floorZone != null) {
                if (floorZone.equals(FloorZone.HIGH)) {
                    floorZonePos = 1;
                } else if (floorZone.equals(FloorZone.MIDDLE)) {
                    floorZonePos = 2;
                } else if (floorZone.equals(FloorZone.LOW)) {
                    floorZonePos = 3;
                } else if (floorZone.equals(FloorZone.GROUND_FLOOR)) {
                    floorZonePos = 4;
                }
            }

            Furnishing furnishing = query.getFurnishing();
            if (furnishing != null) {
                if (furnishing.equals(Furnishing.NONE)) {
                    furnishingPos = 1;
                } else if (furnishing.equals(Furnishing.FULL)) {
                    furnishingPos = 2;
                } else if (furnishing.equals(Furnishing.PARTIAL)) {
                    furnishingPos = 3;
                }
            }

            propertyTypeSpinner.setSelection(
                    marketConfigUtils.indexOfCategory(propertyType, "tag_property_type"));

            // Reloaded from resources with the same channel rule as onCreate, before the lookups
            // below.
            priceOptions = Arrays.asList(getResources().getStringArray(
                    channelType == Channel.SALE.value() ? R.array.sale_price : R.array.rent_price));

            // A value found in the options selects option index + 2; for example, the first option
            // selects position 2. A value not in the list selects the label row and shows the
            // value itself, formatted as a price if it parses, and buildQuery later reads it back
            // through hasSelectedValue.
            if (!TextUtils.isEmpty(minPrice)) {
                int minPosition = priceOptions.indexOf(minPrice);
                if (minPosition == -1) {
                    minPriceSpinner.setSelection(0);
                    setSelectedValueText(minPriceSpinner, true, minPrice);
                } else {
                    minPriceSpinner.setSelection(minPosition + 2);
                }
            }

            if (!TextUtils.isEmpty(maxPrice)) {
                int maxPosition = priceOptions.indexOf(maxPrice);
                if (maxPosition == -1) {
                    maxPriceSpinner.setSelection(0);
                    setSelectedValueText(maxPriceSpinner, true, maxPrice);
                } else {
                    maxPriceSpinner.setSelection(maxPosition + 2);
                }
            }

            // A single NEW channel selects position 2, any other single channel selects position
            // 1, and more than one channel selects position 0; rent always uses position 0.
            if (channelSelector != null) {
                if (channelType == Channel.RENT.value()) {
                    channelSelector.setSelection(0);
                } else {
                    if (channels.length == 1) {
                        if (channels[0].value() == Channel.NEW.value()) {
                            channelSelector.setSelection(2);
                        } else {
                            channelSelector.setSelection(1);
                        }
                    } else {
                        channelSelector.setSelection(0);
                    }
                }
            }

            // Built-up and land size use the same lookup as price, against the unformatted
            // size_range array.
            List<String> options = Arrays.asList(
                    getActivity().getResources().getStringArray(R.array.size_range));
            if (!TextUtils.isEmpty(minBuiltUp)) {
                int minPosition = options.indexOf(minBuiltUp);
                if (minPosition == -1) {
                    minBuiltUpSpinner.setSelection(0);
                    setSelectedValueText(minBuiltUpSpinner, false, minBuiltUp);
                } else {
                    minBuiltUpSpinner.setSelection(minPosition + 2);
                }
            }

            if (!TextUtils.isEmpty(maxBuiltUp)) {
                int maxPosition = options.indexOf(maxBuiltUp);
                if (maxPosition == -1) {
                    maxBuiltUpSpinner.setSelection(0);
                    setSelectedValueText(maxBuiltUpSpinner, false, maxBuiltUp);
                } else {
                    maxBuiltUpSpinner.setSelection(maxPosition + 2);
                }
            }

            if (!TextUtils.isEmpty(minLandSize)) {
                int minPosition = options.indexOf(minLandSize);
                if (minPosition == -1) {
                    minLandAreaSpinner.setSelection(0);
                    setSelectedValueText(minLandAreaSpinner, false, minLandSize);
                } else {
                    minLandAreaSpinner.setSelection(minPosition + 2);
                }
            }

            if (!TextUtils.isEmpty(maxLandSize)) {
                int maxPosition = options.indexOf(maxLandSize);
                if (maxPosition == -1) {
                    maxLandAreaSpinner.setSelection(0);
                    setSelectedValueText(maxLandAreaSpinner, false, maxLandSize);
                } else {
                    maxLandAreaSpinner.setSelection(maxPosition + 2);
                }
            }

            // A position of 0 means the query's floor zone or furnishing was absent or unmatched,
            // so the current selection is kept.
            if (floorZonePos != 0) {
                floorZoneSpinner.setSelection(floorZonePos);
            }

            if (furnishingPos != 0) {
                furnishingSpinner.setSelection(furnishingPos);
            }

            // Counter texts are refreshed here because only the counter fields, not their views,
            // were changed above.
            bedroomText.setText(bedroomCount > 0 ? bedroomLabels.get(bedroomCount - 1) : anyLabel);
            bathroomText.setText(bathroomCount > 0 ? String.valueOf(bathroomCount) + "+" : anyLabel);
            carparkText.setText(carparkCount > 0 ? String.valueOf(carparkCount) + "+" : anyLabel);
        }
    }


    /**
     * Adjusts one counter and clamps it: minus stops at 0 and plus stops at the maximum, so
     * bathrooms at 5 stay at 5. The clear button only notifies the parent. All three texts are
     * refreshed after every click, including the clear click.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_bedroom_minus:
                bedroomCount = bedroomCount > 0 ? bedroomCount - 1 : 0;
                break;
            case R.id.action_bedroom_plus:
                bedroomCount = bedroomCount < maxBedrooms ? bedroomCount + 1 : maxBedrooms;
                break;
            case R.id.action_bathroom_minus:
                bathroomCount = bathroomCount > 0 ? bathroomCount - 1 : 0;
                break;
            case R.id.action_bathroom_plus:
                bathroomCount = bathroomCount < maxBathrooms ? bathroomCount + 1 : maxBathrooms;
                break;
            case R.id.action_carpark_minus:
                carparkCount = carparkCount > 0 ? carparkCount - 1 : 0;
                break;
            case R.id.action_carpark_plus:
                carparkCount = carparkCount < maxCarparks ? carparkCount + 1 : maxCarparks;
                break;
            case R.id.action_clear_filter:
                callback.onClearFilters();
                break;
        }

        bedroomText.setText(bedroomCount > 0 ? bedroomLabels.get(bedroomCount - 1) : anyLabel);
        bathroomText.setText(bathroomCount > 0 ? String.valueOf(bathroomCount) + "+" : anyLabel);
        carparkText.setText(carparkCount > 0 ? String.valueOf(carparkCount) + "+" : anyLabel);
    }

    /**
     * Builds a comma-joined list of name(value) tokens from the current widgets, such as mbath(2+)
     * for two bathrooms. Returns null rather than an empty string when no token is added.
     */
    public String getFilterDescription() {
        String description = null;
        List<String> params = new ArrayList<>();

        // Property Type
        if (getResources().getBoolean(R.bool.has_filter_property_type_default)) {
            if (propertyTypeSpinner.getSelectedItemPosition() != 0) {
                params.add("category(" + propertyTypeSpinner.getSelectedItem().toString().toLowerCase(Locale.US) + ")");
            }
        } else {
            params.add("category(" + propertyTypeSpinner.getSelectedItem().toString().toLowerCase(Locale.US) + ")");
        }

        // Min price
        if (minPriceSpinner.getSelectedItemPosition() >= 2) {
            params.add("mprice(" + priceOptions.get(minPriceSpinner.getSelectedItemPosition() - 2) + ")");
        }

        // Max price
        if (maxPriceSpinner.getSelectedItemPosition() >= 2) {
            params.add("xprice(" + priceOptions.get(maxPriceSpinner.getSelectedItemPosition() - 2) + ")");
        }

        // Furnishing
        if (furnishingSpinner.getSelectedItemPosition() != 0) {
            String furnishing = furnishingCategories.get(furnishingSpinner.getSelectedItemPosition()).getId();
            params.add("furnishing(" + (Furnishing.NONE.value().equalsIgnoreCase(furnishing) ? "none" :
                    (Furnishing.FULL.value().equalsIgnoreCase(furnishing) ? "full" :
                            (Furnishing.PARTIAL.value().equalsIgnoreCase(furnishing) ? "partial" : "")))
                    + ")");
        }

        // Channel
        if (channelSelector.getSelectedItemPosition() != 0) {
            Channel[] channels = channelGroups.get(channelSelector.getSelectedItemPosition());
            params.add("channel(" + (channels[0] == Channel.SALE ? "subsale" :
                    (channels[0] == Channel.NEW ? "new" : "")) + ")");
        }

        // Min built up
        if (minBuiltUpSpinner.getSelectedItemPosition() >= 2) {
            params.add("mbuiltup(" + minBuiltUpSpinner.getSelectedItem().toString() + ")");
        }

        // Max built up
        if (maxBuiltUpSpinner.getSelectedItemPosition() >= 2) {
            params.add("xbuiltup(" + maxBuiltUpSpinner.getSelectedItem().toString() + ")");
        }

        // Min land area
        if (minLandAreaSpinner.getSelectedItemPosition() >= 2) {
            params.add("mland(" + minLandAreaSpinner.getSelectedItem().toString() + ")");
        }

        // Max land area
        if (maxLandAreaSpinner.getSelectedItemPosition() >= 2) {
            params.add("xland(" + maxLandAreaSpinner.getSelectedItem().toString() + ")");
        }

        // Min bedroom
        if (bedroomCount != 0) {
            params.add("mbed(" + bedroomLabels.get(bedroomCount - 1) + ")");
        }

        // Min bathroom
        if (bathroomCount != 0) {
            params.add("mbath(" + String.valueOf(bathroomCount) + "+" + ")");
        }

        // Min carpark
        if (carparkCount != 0) {
            params.add("mcarpark(" + String.valueOf(carparkCount) + "+" + ")");
        }

        // Floor zone
        if (floorZoneSpinner.getSelectedItemPosition() != 0) {
            String floorZone = floorZoneCategories.get(floorZoneSpinner.getSelectedItemPosition()).getId();
            params.add("floorZone(" + (FloorZone.HIGH.value().equalsIgnoreCase(floorZone) ? "high" :
                    (FloorZone.MIDDLE.value().equalsIgnoreCase(floorZone) ? "mid" :
                            (FloorZone.LOW.value().equalsIgnoreCase(floorZone) ? "low" :
                                    (FloorZone.GROUND_FLOOR.value().equalsIgnoreCase(floorZone) ? "groundFloor" : ""))))
                    + ")");
        }

        if (params.size() != 0) {
            description = TextUtils.join(",", params);
        }

        return description;
    }

    /**
     * True when the adapter's selected item starts with the text shown in the selected view,
     * meaning no custom value has been written over that view. A missing view gives false, which
     * makes buildQuery call getSelectedValueText, and that then returns null as the bound.
     */
    private boolean hasSelectedValue(Spinner spinner, boolean isPrice) {
        String selectedValue = getSelectedValueText(spinner, isPrice);
        if (selectedValue == null) {
            return false;
        }
        return String.valueOf(spinner.getSelectedItem()).startsWith(selectedValue);
    }

    /**
     * Reads the text of the spinner's selected view, which can differ from the adapter item after
     * setSelectedValueText. For price, it parses the currency text back to a number and returns
     * the string of that value wrapped in a BigDecimal; text that fails to parse, such as a label,
     * is returned unchanged. Returns null when there is no selected view.
     */
    private String getSelectedValueText(Spinner spinner, boolean isPrice) {
        TextView selectedView = (TextView) spinner.getSelectedView();
        String value = null;
        if (selectedView != null) {
            // parse number value if is currency formatted text
            if (isPrice) {
                try {
                    value = String.valueOf(new BigDecimal(
                            currencyFormatter.parsePrice(String.valueOf(selectedView.getText()), false)));
                } catch (Exception e) {
                    value = String.valueOf(selectedView.getText());
                }
            } else {
                value = String.valueOf(selectedView.getText());
            }
        }

        return value;
    }

    /**
     * Writes a value onto the selected view only, leaving the adapter item unchanged; that
     * mismatch is how hasSelectedValue later detects a custom value. For price, a numeric string
     * is shown in compact currency form and anything else is shown as given. Nothing is written
     * when the spinner has no selected view yet.
     */
    private void setSelectedValueText(Spinner spinner, boolean isPrice, String value) {
        TextView selectedView = (TextView) spinner.getSelectedView();
        if (selectedView != null) {
            if (isPrice) {
                try {
                    selectedView.setText(
                            currencyFormatter.formatPriceCompact(Double.parseDouble(value), false));
                } catch (Exception e) {
                    selectedView.setText(value);
                }
            } else {
                selectedView.setText(value);
            }
        }
    }
}
