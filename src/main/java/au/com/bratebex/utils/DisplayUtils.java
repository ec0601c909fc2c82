package au.com.bratebex.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;

/**
 * Screen sizes and the clipboard.
 */
public class DisplayUtils {

    /**
     * Converts dp to whole pixels at the device's density, truncating as FloatingEditText.dpToPx
     * does, for example 32dp is 84px at density 2.625.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Puts the text on the clipboard under the given label.
     */
    public static void copyToClipboard(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }
}
