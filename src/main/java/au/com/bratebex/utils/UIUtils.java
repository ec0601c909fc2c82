package au.com.bratebex.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.InputFilter;
import android.widget.TextView;

/**
 * Platform version checks and small view helpers.
 */
public class UIUtils {

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean hasLollipopMr1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static boolean isLollipopMr1OrAbove() {
        return hasLollipopMr1();
    }

    /**
     * Images decode in full colour where the platform handles the larger bitmaps well.
     */
    public static boolean isHighQualityDecodeEnabled() {
        return isLollipopOrLater();
    }

    /**
     * The theme's action bar height in pixels.
     */
    public static int getActionBarSize(Context context) {
        TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int size = attributes.getDimensionPixelSize(0, 0);
        attributes.recycle();
        return size;
    }

    /**
     * Limits the characters the view takes, replacing its other input filters.
     */
    public static void setMaxLength(TextView view, int maxLength) {
        view.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
