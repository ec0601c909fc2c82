/*
 * Declares price formatting in full, short, compact and symbol-free forms, a price range, and
 * parsing of price text to a double, with unparseable input reported by ParseException.
 */
package au.com.bratebex.utils;

import com.selmelia.regional.search.model.Price;

import java.text.ParseException;

public interface CurrencyFormattingUtils {
    char getDecimalSeparator();

    double parsePrice(String priceText, boolean parseCurrency) throws ParseException;

    String formatPriceRange(double minPrice, double maxPrice, boolean showCurrency);

    String formatPrice(double price, boolean withSymbol);

    String formatPrice(Price price, boolean withSymbol);

    String formatPriceShort(double price, boolean withSymbol);

    String formatPriceCompact(double price, boolean withSymbol);

    String formatPriceWithoutSymbol(double price, boolean showCurrency);
}
