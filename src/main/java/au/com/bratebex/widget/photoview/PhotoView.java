/*
 * ImageView that hands zoom, pan and taps to a PhotoViewAttacher created in its constructor, then
 * forwards scale type, drawable changes, zoom and tap listeners to it. The attacher only exists
 * after the superclass constructor returns. Calls that arrive earlier, such as a scale type or
 * image from layout attributes, go to the plain ImageView, and the attacher picks them up
 * afterwards.
 */
package au.com.bratebex.widget.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose photo zooms by pinch and double tap and pans when zoomed, through a
 * {@link PhotoViewAttacher}. The scale type places the unzoomed photo.
 */
public class PhotoView extends ImageView {

    private PhotoViewAttacher attacher;
    private ScaleType pendingScaleType;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The attacher's constructor sets MATRIX on this view while attacher is still null, and
        // the first branch of setScaleType lets that through without recording it as pending.
        attacher = new PhotoViewAttacher(this);
        // A scale type from the layout reached setScaleType before the attacher existed.
        if (pendingScaleType != null) {
            attacher.setScaleType(pendingScaleType);
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (attacher == null) {
            if (scaleType != ScaleType.MATRIX) {
                pendingScaleType = scaleType;
            }
            super.setScaleType(scaleType);
        } else if (scaleType == ScaleType.MATRIX) {
            super.setScaleType(scaleType);
        } else {
            attacher.setScaleType(scaleType);
        }
    }

    @Override
    public ScaleType getScaleType() {
        // Reports the attacher's fitting type, not the MATRIX the view really draws with.
        return attacher == null ? super.getScaleType() : attacher.getScaleType();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Null only while the superclass constructor runs; once the attacher exists, each new
        // image is fitted again and any zoom is dropped.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.update();
        }
    }

    public void setScale(float scale) {
        attacher.setScale(scale);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }
}
