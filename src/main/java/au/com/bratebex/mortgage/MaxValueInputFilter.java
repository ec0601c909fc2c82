/*
 * Rejects an edit whose resulting text is a number above 100, reading the decimal separator from
 * the given locale.
 */
package au.com.bratebex.mortgage;

import android.text.InputFilter;
import android.text.Spanned;

import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

class MaxValueInputFilter implements InputFilter {

    private int maxValue = 100;
    private Pattern pattern;
    private char decimalSeparator;

    MaxValueInputFilter(Locale locale) {
        decimalSeparator = new DecimalFormatSymbols(locale).getDecimalSeparator();
        pattern = Pattern.compile("\\d+(\\" + decimalSeparator + "\\d+)?");
    }

    @Override
    public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
        String current = "" + spanned.subSequence(0, i2) + charSequence + spanned.subSequence(i3, spanned.length());
        // Only text that fully matches digits with an optional separator and further digits is
        // checked, so "", "12." and other partial input pass. The separator is swapped for '.'
        // because parseDouble accepts only that. With '.', "100" passes, while "100.5" and "101"
        // are blocked.
        if (pattern.matcher(current).matches() && Double.parseDouble(current.replaceAll("\\" + decimalSeparator, ".")) > maxValue) {
            return "";
        }
        return null;
    }
}
