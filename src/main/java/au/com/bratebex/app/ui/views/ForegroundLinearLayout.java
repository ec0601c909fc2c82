/*
 * Draws a drawable over all children of a LinearLayout, such as a pressed-state or ripple overlay.
 * The overlay's bounds are cached and recomputed in draw only after a new drawable, a layout
 * change or a size change marks them dirty. Gravity places the drawable inside the view, or inside
 * its padding when drawing over padding is turned off. The drawable receives the view's state
 * changes, its jump to the current state, and the touch hotspot, so stateful and ripple drawables
 * react to presses.
 */
package au.com.bratebex.app.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import au.com.bratebex.app.R;
import au.com.bratebex.utils.UIUtils;

/**
 * LinearLayout with foreground image
 */
public class ForegroundLinearLayout extends LinearLayout {
    private Drawable foreground;
    private final Rect bounds = new Rect();
    private final Rect overlayBounds = new Rect();
    /**
     * FILL stretches the drawable over the whole bounds rect, whatever its intrinsic size.
     */
    private int gravity = Gravity.FILL;
    private boolean drawOverPadding = true;
    /**
     * Set by a new drawable, a size change, or a layout pass that reports a change; cleared by
     * draw once the bounds have been rebuilt.
     */
    private boolean boundsDirty = false;

    public ForegroundLinearLayout(Context context) {
        // This constructor reads no attributes, so the foreground is null and gravity and padding
        // keep their field defaults.
        super(context);
    }

    public ForegroundLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForegroundLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ForegroundView, defStyle, 0);
        // index 1: gravity, 0: drawable, 2: draw over padding
        gravity = typedArray.getInt(1, gravity);
        Drawable drawable = typedArray.getDrawable(0);
        if (drawable != null)
            setForeground(drawable);
        drawOverPadding = typedArray.getBoolean(2, true);
        typedArray.recycle();
    }

    /**
     * Describes how the foreground is positioned. Defaults to FILL|FILL.
     *
     * @return foreground gravity.
     * @see #setForegroundGravity(int)
     */
    @Override
    public int getForegroundGravity() {
        return gravity;
    }
    /* (non-Javadoc)
     * @see android.view.View#setForegroundGravity(int)
     */

    @Override
    public void setForegroundGravity(int foregroundGravity) {
        if (gravity != foregroundGravity) {
            // Any missing axis gets a default: CENTER_HORIZONTAL, for example, has no vertical
            // bits, so it becomes CENTER_HORIZONTAL|TOP.
            if ((foregroundGravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                foregroundGravity |= Gravity.START;
            }
            if ((foregroundGravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                foregroundGravity |= Gravity.TOP;
            }
            gravity = foregroundGravity;
            if (gravity == Gravity.FILL && this.foreground != null) {
                Rect padding = new Rect();
                foreground.getPadding(padding);
            }
            // The next layout pass marks the bounds dirty only if the view's position changed, so
            // a new gravity may not take effect until then.
            requestLayout();
        }
    }

    /* (non-Javadoc)
     * @see android.view.View#verifyDrawable(android.graphics.drawable.Drawable)
     */
    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepting the foreground lets its invalidation and scheduling callbacks redraw this
        // view.
        return super.verifyDrawable(who) || (who == foreground);
    }

    /* (non-Javadoc)
     * @see android.view.View#hasOverlappingRendering()
     */
    @Override
    public boolean hasOverlappingRendering() {
        return super.hasOverlappingRendering();
    }

    /* (non-Javadoc)
     * @see android.view.ViewGroup#jumpDrawablesToCurrentState()
     */
    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (foreground != null)
            foreground.jumpToCurrentState();
    }

    /* (non-Javadoc)
     * @see android.view.View#drawableStateChanged()
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Only stateful drawables are updated, so pressed, focused and similar states change the
        // overlay.
        if (foreground != null && foreground.isStateful())
            foreground.setState(getDrawableState());
    }

    /**
     * Supply a Drawable that is to be rendered on top of all of the child
     * views in the layout.
     *
     * @param drawable The Drawable to be drawn on top of the children.
     */
    @Override
    public void setForeground(Drawable drawable) {
        if (foreground != drawable) {
            if (foreground != null) {
                // The old drawable is detached, and its pending frames are unscheduled, so it can
                // no longer request redraws on this view.
                foreground.setCallback(null);
                unscheduleDrawable(foreground);
            }
            foreground = drawable;
            boundsDirty = true;
            if (drawable != null) {
                // ViewGroups skip draw by default; this turns drawing back on so the foreground is
                // painted.
                setWillNotDraw(false);
                drawable.setCallback(this);
                if (drawable.isStateful())
                    drawable.setState(getDrawableState());
                if (gravity == Gravity.FILL) {
                    Rect padding = new Rect();
                    drawable.getPadding(padding);
                }
            } else {
                setWillNotDraw(true);
            }
            requestLayout();
            invalidate();
        }
    }

    /* (non-Javadoc)
     * @see android.view.View#getForeground()
     */
    @Override
    public Drawable getForeground() {
        return foreground;
    }

    /* (non-Javadoc)
     * @see android.view.View#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // OR-ing keeps a dirty flag already set by setForeground or onSizeChanged, even when this
        // layout pass reports no change.
        boundsDirty |= changed;
    }

    /* (non-Javadoc)
     * @see android.view.View#onSizeChanged(int, int, int, int)
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        boundsDirty = true;
    }

    /* (non-Javadoc)
     * @see android.view.View#draw(android.graphics.Canvas)
     */
    @Override
    public void draw(Canvas canvas) {
        // Children and background are drawn first, so the foreground is painted on top of them.
        super.draw(canvas);

        if (foreground != null) {
            final Drawable foreground = this.foreground;

            if (boundsDirty) {
                boundsDirty = false;
                final Rect bounds = this.bounds;
                final Rect overlayBounds = this.overlayBounds;
                final int w = getRight() - getLeft();
                final int h = getBottom() - getTop();

                if (drawOverPadding) {
                    bounds.set(0, 0, w, h);
                } else {
                    // Without drawing over padding, the drawable is confined to the content area;
                    // with 16px padding on every side in a 200x100 view, the bounds become
                    // (16,16,184,84).
                    bounds.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
                }

                // Gravity.apply fits the intrinsic width and height into bounds and writes the
                // result to overlayBounds, which are reused so each redraw allocates nothing.
                Gravity.apply(gravity, foreground.getIntrinsicWidth(), foreground.getIntrinsicHeight(),
                        bounds, overlayBounds);
                foreground.setBounds(overlayBounds);
            }

            foreground.draw(canvas);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (UIUtils.isLollipopOrLater()) {
            // The hotspot is set on the initial press only, so a ripple starts at the touch point;
            // the setHotspot call is reached only when the Lollipop-or-later check passes.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                if (foreground != null) {
                    foreground.setHotspot(event.getX(), event.getY());
                }
            }
        }
        return super.onTouchEvent(event);
    }

}
