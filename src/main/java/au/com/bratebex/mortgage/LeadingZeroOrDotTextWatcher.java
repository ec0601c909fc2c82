/*
 * Normalises a numeric EditText after each edit. It removes leading zeros that sit before another
 * digit and puts a 0 in front of a leading decimal separator, unhooking itself around each change
 * so its own edit does not call it again.
 */
package au.com.bratebex.mortgage;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LeadingZeroOrDotTextWatcher implements TextWatcher {

    private EditText editText;
    private char decimalSeparator;

    public LeadingZeroOrDotTextWatcher(EditText editText, Locale locale) {
        this.editText = editText;
        decimalSeparator = new DecimalFormatSymbols(locale).getDecimalSeparator();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The lookahead keeps one zero before the end or the separator: "007" becomes "7", "000"
        // becomes "0", "00.5" becomes "0.5", and a lone "0" is left alone.
        Matcher leadingZeroMatcher = Pattern.compile("^0+(?!($|\\" + decimalSeparator + "))").matcher(s.toString());
        if (leadingZeroMatcher.find()) {
            editText.removeTextChangedListener(this);
            String leadingZero = leadingZeroMatcher.group();
            int startIndex = s.toString().indexOf(leadingZero);
            s.delete(startIndex, leadingZero.length() + startIndex);
            editText.addTextChangedListener(this);
        }
        // Checks the text after any zero removal; with '.' as separator, ".5" becomes "0.5".
        Matcher leadingDotMatcher = Pattern.compile("^\\" + decimalSeparator).matcher(s.toString());
        if (leadingDotMatcher.find()) {
            editText.removeTextChangedListener(this);
            s.insert(0, "0");
            editText.addTextChangedListener(this);
        }

    }
}
