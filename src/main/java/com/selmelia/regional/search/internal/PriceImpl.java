/*
 * A Price value with a type, a currency and a min/max pair, each returned unchanged by its getter.
 */
package com.selmelia.regional.search.internal;

import com.selmelia.regional.search.model.Price;

@SuppressWarnings("unused")
class PriceImpl implements Price {
    private String type;
    private String currency;
    /**
     * min and max are primitive doubles, so a bound that was never set reads as 0.0 rather than
     * null.
     */
    private double min;
    private double max;

    @Override
    public String getType() {
        return type;
    }

    public String getCurrency() {
        return currency;
    }

    @Override
    public double getMin() {
        return min;
    }

    @Override
    public double getMax() {
        return max;
    }
}
