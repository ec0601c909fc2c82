/*
 * Reads srcCompat and tint from the layout attributes, then tints every drawable it is given. A
 * stateful tint list is attached to the drawable; otherwise the single colour for the current
 * drawable state is applied. Images set by resource id are loaded through AppCompatDrawableManager
 * and pass through the same tinting.
 */
package au.com.bratebex.app.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.design.R;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatDrawableManager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;

/**
 * A customized {@link android.widget.ImageView} that reads the srcCompat and tint attributes
 * from its {@link android.util.AttributeSet} and applies the tint to its drawables.
 */
public class TintImageView extends AppCompatImageView {

    /**
     * The order matters: index 0 is read as the image and index 1 as the tint.
     */
    private static final int[] TINT_ATTRS = {
            R.attr.srcCompat,
            com.selmelia.android.search.R.attr.tint
    };

    private ColorStateList tintList;

    public TintImageView(final Context context) {
        this(context, null);
    }

    public TintImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TintImageView(final Context context, final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TintTypedArray array = TintTypedArray.obtainStyledAttributes(context, attrs, TINT_ATTRS, defStyle, 0);
        if (array.length() > 0) {

            // Read tint list
            if (array.hasValue(1)) {
                // The tint is read before the image is set, so the setImageResource call below
                // already finds tintList.
                tintList = array.getColorStateList(1);
            }

            // Set image
            if (array.hasValue(0)) {
                setImageResource(array.getResourceId(0, 0));
            }
        }

        array.recycle();
    }

    @Override
    public void setImageResource(int resId) {
        // Resource id 0, the default when no id is found, is ignored.
        if (resId != 0) {
            setImageDrawable(AppCompatDrawableManager.get().getDrawable(getContext(), resId));
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable != null && tintList != null) {

            if (tintList.isStateful()) {
                // mutate keeps the tint from spreading to other users of the same drawable state.
                DrawableCompat.setTintList(drawable.mutate(), tintList);
            } else {
                DrawableCompat.setTint(drawable.mutate(), tintList.getColorForState(getDrawableState(), Color.TRANSPARENT));
            }
        }

        super.setImageDrawable(drawable);
    }

}
