/*
 * Zooms and pans an ImageView's drawable by building its image matrix from two parts. baseMatrix
 * fits the drawable to the padded view area per the scale type, and suppMatrix holds the user's
 * zoom and pan on top. Touch events feed a scale detector for pinches and a gesture detector for
 * drags and taps; each change edits suppMatrix and calls apply, which pulls the photo back into
 * place and pushes the combined matrix to the view. update rebuilds baseMatrix and clears
 * suppMatrix when the drawable, view size or scale type changes.
 */
package au.com.bratebex.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * Zoom and pan for an ImageView drawn through its image matrix: pinch to zoom, double tap to zoom in
 * and back out, drag to pan a zoomed photo. The base matrix fits the drawable to the view after the
 * scale type; the user's zoom and pan sit on top of it. While the photo is at its edge (or not
 * zoomed), the parent may take the drag, so a pager around the photo still pages.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    /**
     * Told about a tap on the photo, with the tap's place as a fraction (0 to 1) of its width and height.
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * Told about a tap on the view outside the photo, in view pixels.
     */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    static final float MIN_SCALE = 1.0f;
    static final float DOUBLE_TAP_SCALE = 2.5f;
    static final float MAX_SCALE = 4.0f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    /**
     * The user's zoom and pan in view coordinates; only scales and translations are applied to it,
     * so its x scale is the zoom level.
     */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Skips a pinch that would push past a limit already reached, but lets one that
                // moves back inside go through.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                    // Clamps the step so the zoom lands within MIN_SCALE and MAX_SCALE: at scale
                    // 3.5 a factor of 1.5 becomes 4.0 / 3.5, about 1.14, giving exactly 4.0.
                    factor = Math.max(MIN_SCALE / scale, Math.min(MAX_SCALE / scale, factor));
                    suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    apply();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags are ignored while a pinch is in progress, so one move does not both zoom
                // and pan.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // The distances are old minus new position, so they are negated to move the photo
                // with the finger; apply then undoes any part that would open a gap at an edge.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                apply();
                // At the edge the drag goes back to the parent, which may page.
                RectF rect = getDisplayRect();
                // Checked after apply has clamped: dragging right (negative distanceX) with the
                // left edge at or inside 0, dragging left with the right edge at or inside the
                // view width, or a photo no wider than the view. Only horizontal movement counts.
                boolean atEdge = rect == null
                        || (distanceX < 0 && rect.left >= 0)
                        || (distanceX > 0 && rect.right <= viewWidth())
                        || rect.width() <= viewWidth();
                ViewParent parent = PhotoViewAttacher.this.imageView.getParent();
                if (atEdge && parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A zoomed photo goes back to scale 1 about the view centre; otherwise it zooms to
                // 2.5 about the tap. Both replace suppMatrix, dropping any pan.
                if (getScale() > MIN_SCALE) {
                    setScale(MIN_SCALE);
                } else {
                    setScale(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                View view = PhotoViewAttacher.this.imageView;
                RectF rect = getDisplayRect();
                if (rect != null && rect.contains(e.getX(), e.getY())) {
                    if (photoTapListener != null) {
                        // Fractions of the drawn photo: with the photo drawn from x 100 to 500, a
                        // tap at x 300 gives 0.5.
                        photoTapListener.onPhotoTap(view, (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    }
                } else if (viewTapListener != null) {
                    viewTapListener.onViewTap(view, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On each new gesture the parent is told not to intercept; onScroll hands the drag back
        // once the photo is at an edge.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            // Keep the gesture until the photo says it is at its edge.
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        // The compound assignment always runs the gesture detector, even when the scale detector
        // reports the event handled.
        handled |= gestureDetector.onTouchEvent(event);
        // Claiming events while there is a drawable keeps the rest of the gesture coming to this
        // listener after ACTION_DOWN.
        return handled || imageView.getDrawable() != null;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of size refits; a pure move keeps the user's zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        // MATRIX is ignored because the attacher itself draws through it; setting the current type
        // again does nothing and keeps the zoom.
        if (scaleType != ScaleType.MATRIX && scaleType != this.scaleType) {
            this.scaleType = scaleType;
            update();
        }
    }

    /**
     * @return the user's zoom over the fitted photo, 1 when not zoomed
     */
    public float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public void setScale(float scale) {
        setScale(scale, viewWidth() / 2f, viewHeight() / 2f);
    }

    public void setScale(float scale, float focusX, float focusY) {
        // Sets rather than concatenates, so earlier zoom and pan are replaced; apply then centres
        // or clamps the result.
        suppMatrix.setScale(scale, scale, focusX, focusY);
        apply();
    }

    /**
     * Fits the current drawable to the view again and drops the user's zoom.
     */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        // Both are reset first, so with no drawable or a zero size the view draws with the
        // identity matrix.
        baseMatrix.reset();
        suppMatrix.reset();
        if (drawable != null && viewWidth() > 0 && viewHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float width = viewWidth();
            float height = viewHeight();
            float drawableWidth = drawable.getIntrinsicWidth();
            float drawableHeight = drawable.getIntrinsicHeight();
            float widthScale = width / drawableWidth;
            float heightScale = height / drawableHeight;
            RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
            RectF dst = new RectF(0, 0, width, height);
            switch (scaleType) {
                case CENTER:
                    baseMatrix.postTranslate((width - drawableWidth) / 2f, (height - drawableHeight) / 2f);
                    break;
                case CENTER_CROP:
                    // Fills the view and crops the rest: a 500 by 500 drawable in a 1000 by 500
                    // view takes max(2, 1) = 2, becomes 1000 by 1000, and is shifted up by 250.
                    centre(Math.max(widthScale, heightScale), drawableWidth, drawableHeight);
                    break;
                case CENTER_INSIDE:
                    // Same centring, but the scale is capped at 1 so the drawable is never
                    // enlarged.
                    centre(Math.min(1.0f, Math.min(widthScale, heightScale)), drawableWidth, drawableHeight);
                    break;
                case FIT_START:
                    baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
                    break;
                case FIT_END:
                    baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
                    break;
                case FIT_XY:
                    baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
                    break;
                default:
                    // Covers FIT_CENTER, the initial type; MATRIX never reaches here because
                    // setScaleType does not store it.
                    baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                    break;
            }
        }
        apply();
    }

    private void centre(float scale, float drawableWidth, float drawableHeight) {
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((viewWidth() - drawableWidth * scale) / 2f, (viewHeight() - drawableHeight * scale) / 2f);
    }

    /**
     * Keeps the photo on screen (centred where it is smaller than the view) and draws it.
     */
    private void apply() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = 0;
            float dy = 0;
            // Each axis is handled alone: a photo no larger than the view is centred, and a larger
            // one has a gap at either edge closed. With view width 1000 and the photo from 50 to
            // 1550, dx is -50.
            if (rect.width() <= viewWidth()) {
                dx = (viewWidth() - rect.width()) / 2f - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth()) {
                dx = viewWidth() - rect.right;
            }
            if (rect.height() <= viewHeight()) {
                dy = (viewHeight() - rect.height()) / 2f - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight()) {
                dy = viewHeight() - rect.bottom;
            }
            suppMatrix.postTranslate(dx, dy);
        }
        // Base is applied first, then the user's matrix, so zoom focus points and pans are in view
        // coordinates.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    /**
     * @return where the photo is drawn in the view, or null with no drawable
     */
    public RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        // Combines the two matrices itself rather than reading drawMatrix, so the result is
        // current even while apply is still adjusting suppMatrix. The same RectF is returned each
        // time and overwritten by the next call.
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(suppMatrix);
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(displayRect);
        return displayRect;
    }

    private int viewWidth() {
        // Content width without padding; it can be 0 or negative before layout, which update
        // checks for.
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int viewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }
}
