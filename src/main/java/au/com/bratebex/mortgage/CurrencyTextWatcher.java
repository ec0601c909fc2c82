/*
 * Reformats an EditText as a currency amount after each edit while keeping the cursor at the same
 * distance from the end. beforeTextChanged records that distance and whether a separator is being
 * deleted. afterTextChanged strips the text to digits, formats it with CurrencyFormattingUtils,
 * writes it back and restores the cursor. The watcher detaches itself around its own setText so
 * its edit does not trigger it again.
 */
package au.com.bratebex.mortgage;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import au.com.bratebex.utils.CurrencyFormattingUtils;

public class CurrencyTextWatcher implements TextWatcher {

    private final EditText editText;
    private final CurrencyFormattingUtils currencyFormattingUtils;
    /**
     * Last text this watcher wrote; an afterTextChanged call that sees the same text does nothing.
     */
    private String lastText = "";
    private int trailingCount;
    private boolean deletingSeparator;

    public CurrencyTextWatcher(EditText editText, CurrencyFormattingUtils currencyFormattingUtils) {
        this.editText = editText;
        this.currencyFormattingUtils = currencyFormattingUtils;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Remember the cursor's distance from the end so it can be restored after reformatting
        if (i2 > 0) {
            trailingCount = charSequence.length() - i;
        } else {
            trailingCount = charSequence.length() - i - 1;
        }
        // True when the removed character is a separator rather than a digit. afterTextChanged
        // then also removes the character just before the cursor.
        deletingSeparator = i1 > 0 && !Character.isDigit(charSequence.charAt(i));
    }

    @Override
    public synchronized void afterTextChanged(Editable editable) {
        if (!editable.toString().equals(lastText)) {
            editText.removeTextChangedListener(this);

            // Example: backspacing the comma in "1,234" gives trailingCount 5-1-1=3. The edited
            // text "1234" then loses the character at 4-3-1=0 and becomes "234", so the digit
            // before the separator goes instead.
            if (deletingSeparator) {
                editable.delete(editable.length() - trailingCount - 1, editable.length() - trailingCount);
            }

            // Every non-digit, decimal separator included, is removed, so the remaining digits are
            // parsed as one whole number.
            String cleanString = editable.toString().replaceAll("\\D+", "");
            double parsed = !TextUtils.isEmpty(cleanString)
                    && cleanString.matches("\\d+")
                    ? Double.parseDouble(cleanString) : 0;
            // Zero, or no digits at all, clears the field.
            if (parsed <= 0) {
                editText.setText(null);
                editText.addTextChangedListener(this);
            } else {
                String formatted = currencyFormattingUtils.formatPrice(parsed, false);
                formatted = formatted.replace('\u00A0', ' ');
                formatted = formatted.trim();

                lastText = formatted;
                editText.setText(formatted);
                // Puts the cursor at 0 when the formatted text is shorter than the remembered
                // distance.
                if (trailingCount > formatted.length()) {
                    editText.setSelection(0);
                } else {
                    editText.setSelection(formatted.length() - trailingCount);
                }

                editText.addTextChangedListener(this);
            }
        }
    }
}
