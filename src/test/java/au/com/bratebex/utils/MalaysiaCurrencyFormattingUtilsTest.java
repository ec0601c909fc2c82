/*
 * Checks how MalaysiaCurrencyFormattingUtils turns numbers into full, ranged and compact price
 * texts and parses texts back into numbers. One formatter, built from the test application, serves
 * each test, and some assertions rely on call order to show that one result does not change the
 * next.
 */
package au.com.bratebex.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The price texts of the detail summary and the figures its repayment estimate is read from.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MalaysiaCurrencyFormattingUtilsTest {

    /**
     * Built from the plain Application that the class config sets, so the app's own application
     * class does not run.
     */
    private final MalaysiaCurrencyFormattingUtils formatter =
            new MalaysiaCurrencyFormattingUtils(RuntimeEnvironment.getApplication());

    @Test
    public void rangesCompactFormsAndParsing() throws Exception {
        // Range cases: equal ends give one price, two different nonzero ends give a dashed range,
        // a zero maximum gives From, a zero minimum gives Up to, and both zero give the fallback
        // text.
        assertEquals("RM 850,000", formatter.formatPriceRange(850000, 850000, true));
        assertEquals("RM 480,000 – RM 790,000", formatter.formatPriceRange(480000, 790000, true));
        assertEquals("From RM 500,000", formatter.formatPriceRange(500000, 0, true));
        assertEquals("Up to RM 900,000", formatter.formatPriceRange(0, 900000, true));
        assertEquals("Price not available", formatter.formatPriceRange(0, 0, true));

        // Compact forms: 1,500,000 becomes 1.50M with two decimals, 2,000,000,000 becomes 2B, and
        // 950 stays as it is below a thousand.
        assertEquals("1.50M", formatter.formatPriceCompact(1500000, false));
        assertEquals("2B", formatter.formatPriceCompact(2000000000, false));
        assertEquals("950", formatter.formatPriceCompact(950, false));

        // A trailing M multiplies by a million, so 15 M reads as 15,000,000, and a bare 4.5 keeps
        // its value.
        assertEquals(15000000d, formatter.parsePrice("15 M", false), 0);
        assertEquals(4.5d, formatter.parsePrice("4.5", false), 0);
    }

    @Test
    public void aWholePriceAfterAFractionalOneShowsNoDecimals() {
        assertEquals("1.50M", formatter.formatPriceCompact(1500000, false));
        // Runs on the same formatter after the fractional compact form, and must still print whole
        // thousands with no decimal part.
        assertEquals("RM 15,000,000", formatter.formatPrice(15000000, true));
    }

    @Test
    public void aFormattedPriceAndAFractionalMillionParseBack() throws Exception {
        // The currency prefix and thousands separators are stripped, so the formatted 15,000
        // parses back to 15000.
        assertEquals(15000d, formatter.parsePrice("RM 15,000", true), 0);
        assertEquals(1500000d, formatter.parsePrice("1.5 M", false), 0);
    }
}
