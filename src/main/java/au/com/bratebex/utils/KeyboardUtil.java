/*
 * Shows or hides the soft keyboard for a given view through the input method service.
 */
package au.com.bratebex.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

    /**
     * Show IME
     */
    public static void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, and then neither method does anything.
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * Hide IME
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding uses the window token, so any view attached to the focused window works.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
