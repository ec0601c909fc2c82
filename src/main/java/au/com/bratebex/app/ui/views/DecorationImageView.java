/*
 * An ImageView that draws exactly as its superclass does; all three constructors pass their
 * arguments straight up, and onDraw does the normal drawing before it reads the view's image tag.
 */
package au.com.bratebex.app.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import au.com.bratebex.app.ui.models.DisplayImage;

import com.selmelia.android.search.R;

public class DecorationImageView extends ImageView {

    public DecorationImageView(Context context) {
        super(context);
    }

    public DecorationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DecorationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        DisplayImage displayImage = (DisplayImage) getTag(R.id.TAG_IMAGE);
    }
}
