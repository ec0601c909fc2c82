package au.com.bratebex.utils;

import com.selmelia.regional.search.model.Price;

import java.text.ParseException;

/**
 * Currency formatting contract. The boolean flags control whether the currency symbol is included;
 * parsePrice throws ParseException on unparsable text.
 */
public interface CurrencyFormattingUtils {
    char getDecimalSeparator();

    double parsePrice(String priceText, boolean parseCurrency) throws ParseException;

    String formatPriceRange(double minPrice, double maxPrice, boolean showCurrency);

    String formatPrice(double price, boolean prefixSurrencySymbol);

    String formatPrice(Price price, boolean prefixSurrencySymbol);

    String formatPriceShort(double price, boolean prefixSurrencySymbol);

    String formatPriceCompact(double price, boolean prefixSurrencySymbol);

    String formatPriceWithoutSymbol(double price, boolean showCurrency);
}
