/*
 * Builds ordered maps of a property's attributes for display, keyed by localized labels.
 * getBasicAttributes walks a fixed list of six keys and fills gaps with "-". It takes the
 * reference code and the formatted update date from the property itself, and wraps land area in a
 * description string. getDetailAttributes starts from that map and appends six more entries,
 * formatting two numeric fields through the injected CurrencyFormattingUtils. Both return an empty
 * map when the property has no attributes.
 */
package au.com.bratebex.utils;

import android.content.Context;

import com.selmelia.android.search.R;
import com.selmelia.regional.search.model.Property;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.TimeZone;

public class MalaysiaPropertyAttributesUtils implements PropertyAttributesUtils {

    /**
     * The pattern has no zone suffix, so the static block sets UTC before any parse. This one
     * instance is shared by every object of the class.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    static {
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Parallel to attributeLabels: index i of one pairs with index i of the other, so both arrays
     * must keep the same order and length.
     */
    private static final String[] attributeKeys = {
            "landTitleType",
            "tenure",
            "furnishing",
            "landArea",
            "quickProNo",
            "postedDate",
    };

    private static final int[] attributeLabels = {
            R.string.attribute_land_title_type,
            R.string.attribute_tenure,
            R.string.attribute_furnishing,
            R.string.attribute_land_area,
            R.string.attribute_quickpro_no,
            R.string.attribute_posted_date,
    };

    /**
     * Parallel to detailLabels in the same way as the basic arrays.
     */
    private static final String[] detailKeys = {
            "pricePSF",
            "facingDirection",
            "unitType",
            "maintenanceFeeByPsf",
            "occupancy",
            "titleType",
    };

    private static final int[] detailLabels = {
            R.string.attribute_price_per_sqf,
            R.string.attribute_facing_direction,
            R.string.attribute_unit_type,
            R.string.attribute_maintenance_fee,
            R.string.attribute_occupancy,
            R.string.attribute_title_type,
    };

    private Context context;
    private CurrencyFormattingUtils currencyUtils;

    public MalaysiaPropertyAttributesUtils(Context context, CurrencyFormattingUtils currencyUtils) {
        this.context = context;
        this.currencyUtils = currencyUtils;
    }

    @Override
    public LinkedHashMap<String, String> getBasicAttributes(Property property) {
        LinkedHashMap<String, String> viewModel = new LinkedHashMap<>();
        // A null or empty attribute map skips every key, including quickProNo and postedDate,
        // which never read the map.
        if (property.getAttributes() != null && property.getAttributes().size() > 0) {
            for (int i = 0; i < attributeKeys.length; i++) {
                String key = attributeKeys[i];
                String label = context.getString(attributeLabels[i]);
                String value = property.getAttributes().get(key);

                // Checked before the null test, so these two keys get values even when the map has
                // no entry for them.
                if (key.equals("quickProNo")) {
                    value = property.getReferenceCode();
                } else if (key.equals("postedDate")) {
                    try {
                        Date d = dateFormat.parse(property.getUpdated());
                        // The parsed instant is shown as a short date in the locale from
                        // LocaleUtil.getCurrentLocale, not the device default.
                        value = DateFormat.getDateInstance(DateFormat.SHORT, LocaleUtil.getCurrentLocale(context)).format(d);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        value = "-";
                    }
                } else if (value == null) {
                    value = "-";
                } else {
                    switch (key) {
                        case "landArea":
                            value = context.getResources().getString(R.string.description_land_area, value);
                            break;
                    }
                }
                // Keys are label texts, so two keys whose labels match would leave one entry,
                // holding the first position and the last value.
                viewModel.put(label, value);
            }
        }

        return viewModel;
    }

    @Override
    public LinkedHashMap<String, String> getDetailAttributes(Property property) {
        // Basic entries come first in the returned map and detail entries follow, in array order.
        LinkedHashMap<String, String> viewModel = getBasicAttributes(property);
        if (property.getAttributes() != null && property.getAttributes().size() > 0) {
            for (int i = 0; i < detailKeys.length; i++) {
                String key = detailKeys[i];
                String label = context.getString(detailLabels[i]);
                String value = property.getAttributes().get(key);

                if (value == null) {
                    value = "-";
                } else {
                    switch (key) {
                        case "pricePSF":
                            // Double.parseDouble throws NumberFormatException on non-numeric text,
                            // and that propagates to the caller. withSymbol is passed as true.
                            value = currencyUtils.formatPriceWithoutSymbol(Double.parseDouble(value), true);
                            break;
                        case "maintenanceFeeByPsf":
                            value = currencyUtils.formatPriceWithoutSymbol(Double.parseDouble(value), true);
                            break;
                    }
                }
                viewModel.put(label, value);
            }
        }
        return viewModel;
    }
}
