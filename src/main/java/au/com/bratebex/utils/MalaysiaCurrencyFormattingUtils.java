package au.com.bratebex.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selmelia.android.search.R;
import com.selmelia.regional.search.model.Price;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Currency;
import java.util.Locale;

/**
 * Provide currency related formatting functions
 */
public class MalaysiaCurrencyFormattingUtils implements CurrencyFormattingUtils {

    /**
     * Used only to look up how the MYR symbol is rendered; number formatting itself does not use
     * this locale.
     */
    private static final Locale malaysiaLocale = new Locale("ms", "MY");

    private final Context context;
    /**
     * Shared by every method. Fraction and integer digit limits set by one call stay in place for
     * the next, so each method sets what it needs before formatting.
     */
    private final DecimalFormat decimalFormat;

    public MalaysiaCurrencyFormattingUtils(Context context) {
        this.context = context;
        // Default-locale instance, so grouping and decimal separators follow the device locale
        // rather than malaysiaLocale.
        this.decimalFormat = (DecimalFormat) DecimalFormat.getInstance();
    }

    /**
     * Format single price, same as {@link #formatPrice(double, boolean)}.
     *
     * @param price      to format to string
     * @param withSymbol include currency symbol
     * @return formatted price
     */
    @Override
    public String formatPriceShort(double price, boolean withSymbol) {
        return formatPrice(price, withSymbol);
    }

    /**
     * Format price in short form using the billion, million or thousand format.
     *
     * @param price      to format to string
     * @param withSymbol include currency symbol
     * @return formatted price
     */
    @Override
    public String formatPriceCompact(double price, boolean withSymbol) {
        String formattedPrice;
        // The largest matching unit wins. For example, 1500000 gives 1500000 / 1000000 = 1.5,
        // formatted as "1.50" inside the million string. withSymbol is passed through, so any
        // symbol sits inside the unit string.
        if (price >= 1000000000) {
            formattedPrice = context.getString(R.string.common_price_billion_format,
                    formatPriceWithoutSymbol(price / 1000000000, withSymbol));
        } else if (price >= 1000000) {
            formattedPrice = context.getString(R.string.common_price_million_format,
                    formatPriceWithoutSymbol(price / 1000000, withSymbol));
        } else if (price >= 1000) {
            formattedPrice = context.getString(R.string.common_price_thousand_format,
                    formatPriceWithoutSymbol(price / 1000, withSymbol));
        } else {
            formattedPrice = formatPriceWithoutSymbol(price, withSymbol);
        }
        return formattedPrice;
    }

    /**
     * Format price range
     *
     * @param priceMin   of range to format
     * @param priceMax   of range to format
     * @param withSymbol include currency symbol
     * @return formatted range string
     */
    @Override
    public String formatPriceRange(double priceMin, double priceMax, boolean withSymbol) {
        String string;
        // A bound of 0 means "no bound". The order matters: one-sided ranges are caught first,
        // then true ranges, then equal non-zero bounds. Both bounds at 0 fall through to "not
        // available".
        if (priceMin != 0 && priceMax == 0) { // From 15M
            string = String.format(context.getString(R.string.common_price_value_from), formatPrice(priceMin, withSymbol));
        } else if (priceMin == 0 && priceMax != 0) { // To 15M
            string = String.format(context.getString(R.string.common_price_value_up_to), formatPrice(priceMax, withSymbol));
        } else if (priceMax != 0 && priceMin != priceMax) { // 15M - 18M
            string = String.format(context.getString(R.string.common_price_range_from),
                    formatPrice(priceMin, withSymbol), formatPrice(priceMax, withSymbol));
        } else if (priceMin != 0 && priceMin == priceMax) { // 15M
            string = formatPriceShort(priceMin, withSymbol);
        } else {  // None
            string = context.getString(R.string.price_not_available);
        }
        return string;
    }

    /**
     * Format price range
     *
     * @param priceRange to format
     * @param withSymbol include currency symbol
     * @return formatted range string
     */
    @Override
    public String formatPrice(Price priceRange, boolean withSymbol) {
        return formatPriceRange(priceRange.getMin(), priceRange.getMax(), withSymbol);
    }

    /**
     * Format single price
     *
     * @param value      to format
     * @param withSymbol include currency symbol
     * @return formatted price
     */
    @Override
    public String formatPrice(double value, boolean withSymbol) {
        // find fraction part
        String fraction = String.valueOf(value).replaceFirst("\\d+.", "");
        // The fraction digit count comes from the double's text form. 1500.0 leaves "0", giving 0
        // digits; 1500.25 leaves "25", giving 2. Values of 10^7 and above print in exponent form,
        // so 1.0E7 leaves "0E7" and counts as 3 digits.
        decimalFormat.setMaximumFractionDigits(fraction.equals("0") ? 0 : fraction.length());
        decimalFormat.setMinimumFractionDigits(0);

        String formattedPrice = decimalFormat.format(value);
        if (withSymbol) {
            // The symbol comes from the ISO code and is joined to the number with a single space.
            String currencyCode = "MYR";
            formattedPrice = getCurrencySymbol(currencyCode) + " " + formattedPrice;
        }
        return formattedPrice;
    }

    /**
     * Format single price with no fraction digits for whole values, otherwise two
     *
     * @param value      to format
     * @param withSymbol include currency symbol
     * @return formatted price
     */
    @Override
    public String formatPriceWithoutSymbol(double value, boolean withSymbol) {
        // new BigDecimal(double) takes the exact binary value, so only truly whole doubles get 0
        // digits. For example, 2.0 gives "2", while 1.5 gives "1.50".
        BigDecimal explicitAmount = new BigDecimal(value);
        boolean isInteger = explicitAmount.remainder(BigDecimal.ONE).compareTo(BigDecimal.ZERO) == 0;
        int digits = isInteger ? 0 : 2;
        decimalFormat.setMaximumFractionDigits(digits);
        // Minimum and maximum are set equal, so non-whole values always show exactly two fraction
        // digits.
        decimalFormat.setMinimumFractionDigits(digits);

        String formattedPrice = decimalFormat.format(value);
        if (withSymbol) {
            String currencyCode = "MYR";
            formattedPrice = getCurrencySymbol(currencyCode) + " " + formattedPrice;
        }
        return formattedPrice;
    }

    /**
     * Get default decimal formatter symbols decimal separator like ".", "," or " "
     *
     * @return decimal separator symbol
     */
    @Override
    public char getDecimalSeparator() {
        // Comes from the default-locale format created in the constructor.
        return decimalFormat.getDecimalFormatSymbols().getDecimalSeparator();
    }

    /**
     * Parse formatted sale price to double value
     *
     * @param price      to parse to value
     * @param withSymbol indicate price include currency symbol or not
     * @return parsed double price value
     */
    @Override
    public double parsePrice(String price, boolean withSymbol) throws ParseException {
        // Null or empty input returns 0 without parsing.
        double value = 0L;

        if (!TextUtils.isEmpty(price)) {
            // remove currency symbol
            if (withSymbol) {
                String currencyCode = "MYR";
                String symbol = getCurrencySymbol(currencyCode);
                // Every occurrence of the symbol is removed. What remains must start with a
                // number, or parse throws ParseException.
                price = price.replace(symbol, "").trim();
            }
            // Turns a trailing " K", " M" or " B" into zeros, for example "15 M" into "15000000".
            price = expandAbbreviation(price);

            // The limits are raised on the shared instance and stay raised for later calls.
            decimalFormat.setMaximumFractionDigits(Integer.MAX_VALUE);
            decimalFormat.setMaximumIntegerDigits(Integer.MAX_VALUE);
            Number number = decimalFormat.parse(price);
            value = number.doubleValue();
        }
        return value;
    }

    private String getCurrencySymbol(String currencyCode) {
        return Currency.getInstance(currencyCode).getSymbol(malaysiaLocale);
    }

    private String expandAbbreviation(@NonNull String price) {
        // Only an upper-case suffix preceded by a space is recognised, and at most one is
        // expanded.
        if (price.endsWith(" B")) {
            price = replaceSuffix(price, " B", 1000000000);
        } else if (price.endsWith(" M")) {
            price = replaceSuffix(price, " M", 1000000);
        } else if (price.endsWith(" K")) {
            price = replaceSuffix(price, " K", 1000);
        }
        return price;
    }

    private String replaceSuffix(@NonNull String original, String suffix, double multiplier) {
        original = original.substring(0, original.indexOf(suffix));
        // Shifts the decimal separator right by appending zeros to the text rather than
        // multiplying. "1000000".substring(1) is "000000", so this works only for multipliers that
        // are powers of ten.
        String zeros = String.valueOf((long) multiplier).substring(1);
        char separator = decimalFormat.getDecimalFormatSymbols().getDecimalSeparator();
        int separatorIndex = original.indexOf(separator);
        if (separatorIndex < 0) {
            original += zeros;
        } else {
            String fractionPart = original.substring(separatorIndex + 1) + zeros;
            original = original.substring(0, separatorIndex) + fractionPart.substring(0, zeros.length())
                    + separator + fractionPart.substring(zeros.length());
        }
        return original;
    }
}
