/*
 * A PhotoView that draws as its superclass does; all three constructors pass their arguments
 * straight up, and onDraw runs the normal drawing before it reads the view's image tag.
 */
package au.com.bratebex.app.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import au.com.bratebex.app.ui.models.DisplayImage;
import au.com.bratebex.widget.photoview.PhotoView;

import com.selmelia.android.search.R;

public class DecorationPhotoView extends PhotoView {

    public DecorationPhotoView(Context context) {
        super(context);
    }

    public DecorationPhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public DecorationPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        DisplayImage displayImage = (DisplayImage) getTag(R.id.TAG_IMAGE);
    }
}
