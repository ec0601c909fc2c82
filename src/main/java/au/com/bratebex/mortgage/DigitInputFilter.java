/*
 * Limits a numeric field to a set number of digits before and after the locale's decimal separator
 * by checking the text an edit would produce.
 */
package au.com.bratebex.mortgage;

import android.text.InputFilter;
import android.text.Spanned;

import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

class DigitInputFilter implements InputFilter {

    private Pattern pattern;

    DigitInputFilter(Locale locale, int digitsBeforeZero, int digitsAfterZero) {
        // With 3 and 2 and a '.' separator, "123.45", "12." and the empty string match, while
        // "1234" and "12.345" are rejected.
        pattern = Pattern.compile("([0-9]{0," + digitsBeforeZero + "}(\\" + new DecimalFormatSymbols(locale).getDecimalSeparator() + "[0-9]{0," + digitsAfterZero + "})?)");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Rebuilds the whole proposed text: the kept text before the edit, the inserted source,
        // then the kept text after it.
        String current = dest.subSequence(0, dstart) + source.toString() + dest.subSequence(dend, dest.length());
        if (!pattern.matcher(current).matches()) {
            // Returning "" discards the edit; null lets it through unchanged.
            return "";
        }
        return null;
    }
}
