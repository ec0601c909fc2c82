/*
 * Maps channel codes taken from Channel to upper-case product type strings and joins the matches
 * into one pipe-separated filter string. filterStringForCode wraps a single code in a list and
 * delegates to filterStringForCodes, which does all the matching.
 */
package au.com.bratebex.eventtracking.analytics.constant;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selmelia.regional.search.query.Channel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProductTypeDimension {
    public static final ProductTypeDimension sale = new ProductTypeDimension("SALE", Channel.SALE.value());
    public static final ProductTypeDimension rent = new ProductTypeDimension("RENT", Channel.RENT.value());
    public static final ProductTypeDimension newType = new ProductTypeDimension("NEW", Channel.NEW.value());
    private static final ProductTypeDimension[] values = {sale, rent, newType};


    private final String value;
    private final int code;

    private ProductTypeDimension(String v, int c) {
        value = v;
        code = c;
    }

    public String getValue() {
        return this.value;
    }

    public static String filterStringForCode(int code) {
        return filterStringForCodes(Collections.singletonList(code));
    }

    /**
     * Output follows the order of values (sale, rent, new), not the order of codes, and a
     * duplicate code adds nothing extra. For example, the codes of rent then sale give
     * "SALE|RENT".
     */
    public static String filterStringForCodes(List<Integer> codes) {
        List<String> filteredValues = new ArrayList<>();
        for (ProductTypeDimension value : values) {
            if (codes.contains(value.code)) {
                filteredValues.add(value.getValue());
            }
        }

        // Returns null rather than an empty string when nothing matches, including for an empty
        // list.
        return filteredValues.size() == 0 ? null : TextUtils.join("|", filteredValues);
    }

    /**
     * Null or empty input gives null; any other string is upper-cased using the default locale.
     */
    public static String toUpperCaseOrNull(@Nullable String s) {
        return TextUtils.isEmpty(s) ? null : s.toUpperCase();
    }
}
