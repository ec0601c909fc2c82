/*
 * Optional pair of numeric bounds kept as strings. create() checks each end that is not null or
 * blank against a signed-decimal pattern, and isEmpty() reports when neither end is set.
 */
package com.selmelia.regional.search.query;

import com.selmelia.regional.common.PreconditionUtils;
import com.selmelia.regional.common.Utils;

import java.util.regex.Pattern;

public final class Range {

    /**
     * Accepts an optional sign, optional integer digits, an optional dot and at least one trailing
     * digit. "12", "-3.5" and ".5" match, while "5." and "1e3" do not.
     */
    private static final Pattern DOUBLE = Pattern.compile("[+-]?\\d*\\.?\\d+");

    private String minimum;
    private String maximum;

    public static Range create(String minimum, String maximum) {
        return new Range(minimum, maximum);
    }

    private Range(String minimum, String maximum) {
        if (!Utils.isNullOrBlank(minimum)) {
            PreconditionUtils.checkArgument(DOUBLE.matcher(minimum).matches(), "minimum must be number");
        }
        if (!Utils.isNullOrBlank(maximum)) {
            PreconditionUtils.checkArgument(DOUBLE.matcher(maximum).matches(), "maximum must be number");
        }
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public String getMin() {
        return minimum;
    }

    public String getMax() {
        return maximum;
    }

    public boolean isEmpty() {
        return Utils.isNullOrBlank(minimum) && Utils.isNullOrBlank(maximum);
    }

}
