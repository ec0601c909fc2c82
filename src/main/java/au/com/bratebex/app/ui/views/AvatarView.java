/*
 * Draws its drawable cropped to a circle: the drawable becomes a bitmap, the bitmap is wrapped in
 * a BitmapShader scaled and shifted to fit the circle, and onDraw paints a filled background
 * circle, an optional border ring and the shaded image circle in that order. updateLayout runs
 * setupCircle and then invalidate after a size change or a new image. setupCircle does nothing
 * until the view has a drawable and a non-zero size. The nested Behavior resizes and moves the
 * view in a CoordinatorLayout as an AppBarLayout scrolls. The view and its Behavior each save
 * their measured values in a Parcelable.
 */
package au.com.bratebex.app.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.FractionRes;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import au.com.bratebex.app.R;

/**
 * CoordinatorLayout reads this annotation to pick Behavior for the view when its layout params
 * name no behavior.
 */
@CoordinatorLayout.DefaultBehavior(AvatarView.Behavior.class)
public class AvatarView extends AppCompatImageView {
    /**
     * This is the only scale type the view accepts; setScaleType throws for any other.
     */
    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_INSIDE;
    /**
     * ARGB_8888 keeps an alpha channel, so transparent parts of a drawable let the background
     * circle show through.
     */
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint circleBackgroundPaint = new Paint();

    /**
     * Measured in pixels; setupCircle takes it off the outer radius and uses it as the border
     * stroke width.
     */
    private int borderWidth;
    @ColorInt
    private int borderColor;
    private boolean borderOverlay;
    @ColorInt
    private int circleBackgroundColor;
    /**
     * When true the whole drawable is fitted inside the circle instead of being cropped to fill
     * it.
     */
    private boolean drawableInside;
    /**
     * Fraction of half the view's shorter side that is left as margin around the image.
     */
    private float drawableMarginRatio;

    /**
     * Set by setupCircle and used for the background and border circles.
     */
    private float outerRadius;
    /**
     * Set by updateShader as outerRadius minus the margin; this is the radius of the image circle.
     */
    private float innerRadius;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            //noinspection ResourceType
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AvatarView, defStyleAttr, 0);

            // Attributes are read by index into R.styleable.AvatarView, so these indices must
            // match the order in which the styleable declares them.
            borderWidth = a.getDimensionPixelSize(0, 0);
            borderColor = a.getColor(1, 0xff000000);
            borderOverlay = a.getBoolean(2, false);
            circleBackgroundColor = a.getColor(3, 0xffffffff);
            drawableInside = a.getBoolean(4, false);
            // With base and pbase both 1, a fraction such as "10%" comes back as 0.1; without the
            // attribute the margin is 0.
            drawableMarginRatio = a.getFraction(5, 1, 1, 0f);

            a.recycle();
        } else {
            // Without attributes the width, ratio and flags keep Java's zero and false defaults,
            // so only the two colors need explicit values.
            borderColor = 0xff000000;
            circleBackgroundColor = 0xffffffff;
        }

        init();
    }

    private void init() {
        // Calls the superclass directly because the override below only validates its argument and
        // never passes it on.
        super.setScaleType(DEFAULT_SCALE_TYPE);
        // During construction the width is 0, so setupCircle returns at once; the real setup
        // happens on the first onSizeChanged.
        setupCircle();
    }

    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The override never calls super, so passing the default type does nothing and any other
        // type throws.
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // false is accepted silently without reaching the superclass.
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // getWidth and getHeight return ints, so the division is done on integers before widening:
        // a width of 101 gives a center of 50.0.
        float x = canvas.getWidth() / 2;
        float y = canvas.getHeight() / 2;

        // The border stroke is drawn over the background with the same radius, and the image
        // circle goes last so it sits on top of both.
        canvas.drawCircle(x, y, outerRadius, circleBackgroundPaint);
        // Skipped at zero width because a Paint with stroke width 0 draws a one-pixel hairline
        // instead of nothing.
        if (borderWidth != 0)
            canvas.drawCircle(x, y, outerRadius, borderPaint);
        // The image pixels come from the shader set on imagePaint, not from a paint color.
        canvas.drawCircle(x, y, innerRadius, imagePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes when the width or the height differs from the previous size.
        if (w != oldw || h != oldh) {
            updateLayout();
        }
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(@ColorInt int borderColor) {
        // Only the paint changes here and nothing is invalidated, so the new color appears on the
        // next draw. The field is also updated because setupCircle rebuilds borderPaint from it.
        if (borderColor != this.borderColor) {
            this.borderColor = borderColor;
            borderPaint.setColor(getBorderColor());
        }
    }

    public int getCircleBackgroundColor() {
        return circleBackgroundColor;
    }

    public void setCircleBackgroundColor(@ColorInt int circleBackgroundColor) {
        // As with the border color, the field is kept in step because setupCircle resets the paint
        // and reapplies this value.
        if (circleBackgroundColor != this.circleBackgroundColor) {
            this.circleBackgroundColor = circleBackgroundColor;
            circleBackgroundPaint.setColor(getCircleBackgroundColor());
        }
    }

    public void setBorderColorResource(@ColorRes int borderColorRes) {
        setBorderColor(ContextCompat.getColor(getContext(), borderColorRes));
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        // Only the field is stored; the radii, the stroke width and the image inset take the new
        // value once updateLayout runs.
        if (borderWidth != this.borderWidth) {
            this.borderWidth = borderWidth;
        }
    }

    public void setBorderWidthResource(@DimenRes int borderWidthRes) {
        setBorderWidth(getResources().getDimensionPixelSize(borderWidthRes));
    }

    public void setBorderOverlay(boolean borderOverlay) {
        // Read only in updateShader, so it takes effect on the next updateLayout.
        if (borderOverlay != this.borderOverlay) {
            this.borderOverlay = borderOverlay;
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Each image setter rebuilds the shader because the bitmap is derived from the current
        // drawable. When the superclass constructor sets an image from XML, this class's field
        // initializers have not run yet, but the width is still 0, so setupCircle returns before
        // it reaches the paints.
        super.setImageBitmap(bm);
        updateLayout();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateLayout();
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        updateLayout();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateLayout();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // The filter goes on the paint that carries the shader, not on the superclass, because
        // onDraw paints with imagePaint only.
        imagePaint.setColorFilter(cf);
    }

    public void setDrawableInside(boolean drawableInside) {
        if (drawableInside != this.drawableInside) {
            this.drawableInside = drawableInside;
        }
    }

    public void setDrawableMarginRatio(float drawableMarginRatio) {
        // Stores the ratio only; it is used the next time updateShader runs.
        if (drawableMarginRatio != this.drawableMarginRatio) {
            this.drawableMarginRatio = drawableMarginRatio;
        }
    }

    /**
     * Java picks this overload for any int argument, so a ratio has to be passed as a float to
     * reach the other one.
     */
    public void setDrawableMarginRatio(@FractionRes int drawableMarginRatioRes) {
        float drawableMarginRatio = getResources().getFraction(drawableMarginRatioRes, 1, 1);

        if (drawableMarginRatio != this.drawableMarginRatio) {
            this.drawableMarginRatio = drawableMarginRatio;
        }
    }

    /**
     * Returns the BitmapDrawable's own bitmap when the drawable is not inset; otherwise it renders
     * the drawable into a new bitmap. Returns null for a null drawable or when allocation runs out
     * of memory.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;

        if (drawable == null) {
            return null;
        } else if (!drawableInside && drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                // ColorDrawable and other drawables without an intrinsic size report -1, so they
                // get a fixed 2x2 bitmap that the shader stretches.
                bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);

            // Inside mode leaves a one-pixel frame around the drawable so the edge pass below can
            // fill it.
            int d = drawableInside ? 1 : 0;
            drawable.setBounds(d, d, canvas.getWidth() - d, canvas.getHeight() - d);
            drawable.draw(canvas);

            // CLAMP tiling repeats the bitmap's edge pixels outward, so a hairline frame in the
            // background color makes the area around the fitted drawable match the background
            // circle.
            if (drawableInside) {
                Paint paint = new Paint();
                paint.setColor(circleBackgroundColor);
                paint.setStrokeWidth(0);
                paint.setStyle(Paint.Style.STROKE);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                paint.setAntiAlias(true);
                canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
            }
        } catch (OutOfMemoryError e) {
            // A null bitmap makes updateShader leave imagePaint without a shader.
            bitmap = null;
        }

        return bitmap;
    }

    private void setupCircle() {
        // Returns without touching the paints or radii, so earlier values stay in place until the
        // view has both a drawable and a size.
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }

        // reset clears any earlier state so each call rebuilds the paint from the fields alone.
        circleBackgroundPaint.reset();
        circleBackgroundPaint.setColor(circleBackgroundColor);
        circleBackgroundPaint.setAntiAlias(true);

        borderPaint.reset();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        RectF bounds = new RectF();
        bounds.set(0, 0, getWidth(), getHeight());
        // Example: a 200x150 view with a 10 px border gives 150 / 2 - 10 = 65. The stroke is
        // centered on that radius and spans 60 to 70.
        outerRadius = Math.min(bounds.height(), bounds.width()) / 2.0f - borderWidth;
        updateShader();
    }

    private void updateShader() {
        imagePaint.reset();
        Bitmap bitmap = drawableToBitmap(getDrawable());

        if (bitmap != null) {
            Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            int drawableHeight = getDrawable().getIntrinsicHeight();
            int drawableWidth = getDrawable().getIntrinsicWidth();

            RectF bounds = new RectF();
            bounds.set(0, 0, getWidth(), getHeight());

            // Without overlay the image rectangle is shrunk by the border width on every side so
            // the image stays inside the ring.
            if (!borderOverlay) {
                bounds.inset(borderWidth, borderWidth);
            }

            if (drawableInside) {
                // p is the drawable's aspect ratio. The rectangle with that ratio whose diagonal
                // equals the circle's diameter has height 2R / sqrt(p² + 1). For a square drawable
                // and R = 65 that is about 91.9, and the inset then centers a 91.9 x 91.9 box in
                // the bounds.
                float p = 1.0f * drawableWidth / drawableHeight;
                float drawableOuterHeight = (float) Math.sqrt(Math.pow(outerRadius, 2) / (Math.pow(p, 2) + 1)) * 2;
                bounds.inset((bounds.width() - p * drawableOuterHeight) / 2, (bounds.height() - drawableOuterHeight) / 2);
            }

            // The margin scales with the shorter side: a ratio of 0.1 in a 200x150 view gives 0.1
            // * 150 / 2 = 7.5 px on each side, and with R = 65 an inner radius of 57.5.
            float marginX = drawableMarginRatio * Math.min(getHeight(), getWidth()) / 2;
            float marginY = marginX;
            bounds.inset(marginX, marginY);
            innerRadius = outerRadius - (marginX);

            float dx = 0f;
            float dy = 0f;
            float scale;

            // Aspect ratios are compared by cross-multiplying, with no division. When not inside,
            // a drawable wider than the bounds is scaled to the bounds' height and centered
            // horizontally, which crops it. Inside mode flips the test so the whole drawable fits.
            // Example: 400x200 into 100x100 gives 400*100 > 100*200, so scale = 0.5 and dx = (100
            // - 200) / 2 = -50.
            if ((drawableInside & drawableWidth * bounds.height() < bounds.width() * drawableHeight)
                    || (!drawableInside & drawableWidth * bounds.height() > bounds.width() * drawableHeight)) {
                scale = bounds.height() / drawableHeight;
                dx = (bounds.width() - drawableWidth * scale) * 0.5f;
            } else {
                scale = bounds.width() / drawableWidth;
                dy = (bounds.height() - drawableHeight * scale) * 0.5f;
            }

            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            // Adding 0.5 and truncating rounds non-negative offsets to the nearest pixel;
            // truncation goes toward zero, so -50 becomes -49.
            matrix.postTranslate((int) (dx + 0.5f) + bounds.left, (int) (dy + 0.5f) + bounds.top);
            shader.setLocalMatrix(matrix);

            imagePaint.setAntiAlias(true);
            imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            imagePaint.setShader(shader);
        }
    }

    /**
     * Public entry for recomputing the circle and redrawing. Call it after the setters that only
     * store a value.
     */
    public void updateLayout() {
        setupCircle();
        invalidate();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Reads the layout params, so the view must have them when state is saved. The size is
        // saved because the Behavior changes it at run time.
        ViewGroup.LayoutParams lp = getLayoutParams();
        AvatarView.SavedState state = new AvatarView.SavedState(superState);
        state.width = lp.width;
        state.height = lp.height;

        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only this class's own state is unwrapped; any other Parcelable goes straight to the
        // superclass.
        if (state instanceof AvatarView.SavedState) {
            AvatarView.SavedState savedState = (AvatarView.SavedState) state;
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.width = savedState.width;
            lp.height = savedState.height;
            state = savedState.getSuperState();
        }

        super.onRestoreInstanceState(state);
    }

    private static class SavedState extends BaseSavedState {
        private int height;
        private int width;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Height is written before width, and the Parcel constructor reads them in the same
            // order; the two must stay in step.
            dest.writeInt(height);
            dest.writeInt(width);
        }

        private SavedState(Parcel parcel) {
            super(parcel);
            height = parcel.readInt();
            width = parcel.readInt();
        }

        /**
         * Android rebuilds this state from a Parcel through the static CREATOR field.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int i) {
                return new SavedState[i];
            }
        };
    }

    /**
     * First waits for the view whose id is dependencyId, then records the child's full size and
     * center, the collapsed target and the threshold. After that, each AppBarLayout change
     * interpolates the child's size and position from the app bar's scroll.
     */
    static class Behavior extends CoordinatorLayout.Behavior {
        private float startWidth;
        private float endWidth;
        private float startX;
        private float startY;
        /**
         * Fraction of the remaining scroll below which shrinking starts; 0 means initDimensions
         * computes it.
         */
        private float collapseThreshold;

        private int dependencyId;
        private int appBarScrollRange;

        /**
         * These and the fields below use 0 to mean not yet measured; isInitialized needs every one
         * of them except the scroll range and padding.
         */
        private int centerX2;
        private int centerY2;
        private int fullHeight;
        private int fullWidth;

        private int titleX;
        private int collapsedCenterY;
        private int paddingLeft;

        @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
            return isDependentView(parent, (AvatarView) child, dependency);
        }

        @Override
        public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
            return updateDependentLayout(parent, (AvatarView) child, dependency);
        }

        @Override
        public void onRestoreInstanceState(CoordinatorLayout parent, View child, Parcelable state) {
            restoreState(parent, (AvatarView) child, state);
        }

        @Override
        public Parcelable onSaveInstanceState(CoordinatorLayout parent, View child) {
            return saveState(parent, (AvatarView) child);
        }

        public Behavior(Context context, AttributeSet attrs) {
            if (attrs != null) {
                TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AvatarView);

                // Indices 6 to 11 of the same styleable must match the declared attribute order.
                // The threshold defaults to 0.5.
                startWidth = a.getDimension(6, 0f);
                endWidth = a.getDimension(7, 0f);
                startX = a.getDimension(8, 0f);
                startY = a.getDimension(9, 0f);
                dependencyId = a.getResourceId(11, 0);
                collapseThreshold = a.getFloat(10, 0.5f);

                a.recycle();
            }
        }

        public boolean isDependentView(CoordinatorLayout parent, AvatarView child, View dependency) {
            // Any AppBarLayout counts as a dependency, as does the view whose id equals
            // dependencyId.
            return (dependency instanceof AppBarLayout) || (dependency.getId() == dependencyId);
        }

        public boolean updateDependentLayout(CoordinatorLayout parent, AvatarView child, View dependency) {
            boolean isDependent = false;

            // The first phase runs only for the dependency with the configured id: it measures,
            // then centers the child on the dependency's center at full size.
            if (!isInitialized() && (dependency.getId() == dependencyId)) {
                isDependent = true;
                initDimensions(child, dependency);

                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
                lp.width = fullWidth;
                lp.height = fullHeight;

                child.setLayoutParams(lp);
                child.setX(centerX2 - lp.width / 2);
                child.setY(centerY2 - lp.height / 2);
                // initDimensions leaves centerY2 at 0 while the dependency's y is 0, so the child
                // stays GONE until a later call completes the measurement.
                child.setVisibility(isInitialized() ? View.VISIBLE : View.GONE);
            } else if (isInitialized() && (dependency instanceof android.support.design.widget.AppBarLayout)) {
                updateFromAppBar((AppBarLayout) dependency);

                // The app bar's y goes negative as it scrolls, so ratioY runs from 1 when expanded
                // to 0 when collapsed. Example: a range of 300 and y = -200 give ratioY = 1/3.
                float offset = Math.abs(dependency.getY());
                float ratioY = 1 - (offset / appBarScrollRange);

                // Below the threshold the avatar shrinks and moves towards the toolbar
                if (ratioY < collapseThreshold) {
                    // ratioH is 0 at the threshold and 1 at full collapse. With a threshold of 0.5
                    // and ratioY of 1/3 it is 1/3, so a full width of 120 and an endWidth of 40
                    // give (int)(120 - 80/3) = 93.
                    float ratioH = (collapseThreshold - ratioY) / collapseThreshold;
                    CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
                    lp.width = (int) (fullWidth - (fullWidth - endWidth) * ratioH);
                    lp.height = (int) (fullHeight - (fullHeight - startWidth) * ratioH);
                    child.setLayoutParams(lp);
                    // x moves from centerX2 toward titleX + paddingLeft in step with ratioH. y
                    // follows (1 - ratioY) over the whole scroll in both branches, so vertical
                    // movement has no jump at the threshold.
                    child.setX(centerX2 - ratioH * (centerX2 - titleX - paddingLeft) - lp.width / 2);
                    child.setY(centerY2 - (1 - ratioY) * (centerY2 - collapsedCenterY) - lp.height / 2);
                } else {
                    CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
                    lp.width = fullWidth;
                    lp.height = fullHeight;
                    child.setLayoutParams(lp);
                    child.setX(centerX2 - lp.width / 2);
                    child.setY(centerY2 - (1 - ratioY) * (centerY2 - collapsedCenterY) - lp.height / 2);
                    isDependent = true;
                }
            }
            // This value is returned to CoordinatorLayout from onDependentViewChanged.
            return isDependent;
        }

        private void updateFromAppBar(AppBarLayout dependency) {
            // The scroll range is read once and then cached; 0 means not yet known.
            if (appBarScrollRange == 0) {
                appBarScrollRange = dependency.getTotalScrollRange();
            }

            if (paddingLeft == 0 && dependency.findViewById(com.selmelia.android.search.R.id.toolbar) != null) {
                paddingLeft = dependency.findViewById(com.selmelia.android.search.R.id.toolbar).getPaddingLeft();
            }

            View title = dependency.findViewById(com.selmelia.android.search.R.id.toolbar_info);
            if (title != null) {
                // Refreshed on every call. At full collapse the child's x becomes titleX +
                // paddingLeft - endWidth / 2, so its right edge lands at the title's x plus the
                // toolbar padding.
                titleX = (int) (title.getX() - endWidth / 2);
            }
        }

        private void initDimensions(AvatarView child, View dependency) {
            // Each value is captured only while it is still 0. centerY2 waits until the dependency
            // has a non-zero y.
            if (centerX2 == 0) {
                centerX2 = (int) (dependency.getX() + dependency.getWidth() / 2);
            }
            if (centerY2 == 0 && dependency.getY() != 0f) {
                centerY2 = (int) (dependency.getY() + dependency.getHeight() / 2);
            }
            if (fullHeight == 0) {
                fullHeight = child.getHeight();
            }
            if (fullWidth == 0) {
                fullWidth = child.getWidth();
            }
            if (titleX == 0) {
                // Starting value from the attributes until updateFromAppBar finds the title view.
                titleX = (int) (startX + endWidth / 2);
            }
            if (collapsedCenterY == 0) {
                collapsedCenterY = (int) (startY + dependency.getHeight() / 2);
            }
            if (collapseThreshold == 0) {
                // Used when the attribute gives 0. Example: a child height of 120, startWidth 40,
                // centerY2 300 and collapsedCenterY 100 give 80 / 400 = 0.2.
                collapseThreshold = (child.getHeight() - startWidth) / ((centerY2 - collapsedCenterY) * 2.0f);
            }
        }

        private boolean isInitialized() {
            return centerX2 != 0 && centerY2 != 0 && fullHeight != 0 && fullWidth != 0 && titleX != 0 && collapsedCenterY != 0;
        }

        public Parcelable saveState(CoordinatorLayout parent, AvatarView child) {
            // Every field is saved so a restored behavior can skip re-measuring.
            Parcelable superState = super.onSaveInstanceState(parent, child);
            BehaviorState state = new BehaviorState(superState);
            state.startWidth = startWidth;
            state.endWidth = endWidth;
            state.startX = startX;
            state.startY = startY;
            state.collapseThreshold = collapseThreshold;
            state.dependencyId = dependencyId;
            state.appBarScrollRange = appBarScrollRange;
            state.centerX = centerX2;
            state.centerY = centerY2;
            state.fullHeight = fullHeight;
            state.fullWidth = fullWidth;
            state.titleX = titleX;
            state.collapsedCenterY = collapsedCenterY;
            state.paddingLeft = paddingLeft;
            return state;
        }

        public void restoreState(CoordinatorLayout parent, AvatarView child, Parcelable state) {
            if (state instanceof BehaviorState) {
                BehaviorState behaviorState = (BehaviorState) state;
                this.startWidth = behaviorState.startWidth;
                this.endWidth = behaviorState.endWidth;
                this.startX = behaviorState.startX;
                this.startY = behaviorState.startY;
                this.collapseThreshold = behaviorState.collapseThreshold;
                this.dependencyId = behaviorState.dependencyId;
                this.appBarScrollRange = behaviorState.appBarScrollRange;
                this.centerX2 = behaviorState.centerX;
                this.centerY2 = behaviorState.centerY;
                this.fullHeight = behaviorState.fullHeight;
                this.fullWidth = behaviorState.fullWidth;
                this.titleX = behaviorState.titleX;
                this.collapsedCenterY = behaviorState.collapsedCenterY;
                this.paddingLeft = behaviorState.paddingLeft;
                state = behaviorState.getSuperState();
            }
            // Only this behavior's own state is unwrapped before the remainder goes to the
            // superclass.
            super.onRestoreInstanceState(parent, child, state);
        }

        private static class BehaviorState extends BaseSavedState {
            private float startWidth;
            private float endWidth;
            private float startX;
            private float startY;
            private float collapseThreshold;
            private int dependencyId;
            private int appBarScrollRange;
            private int centerX;
            private int centerY;
            private int fullHeight;
            private int fullWidth;

            private int titleX;
            private int collapsedCenterY;
            private int paddingLeft;

            public BehaviorState(Parcelable superState) {
                super(superState);
            }

            @Override
            public int describeContents() {
                // No file descriptors are written, so there are no special contents to report.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order here must match the read order in the Parcel constructor field
                // by field.
                super.writeToParcel(dest, flags);
                dest.writeFloat(startWidth);
                dest.writeFloat(endWidth);
                dest.writeFloat(startX);
                dest.writeFloat(startY);
                dest.writeFloat(collapseThreshold);
                dest.writeInt(dependencyId);
                dest.writeInt(appBarScrollRange);
                dest.writeInt(centerX);
                dest.writeInt(centerY);
                dest.writeInt(fullHeight);
                dest.writeInt(fullWidth);
                dest.writeInt(titleX);
                dest.writeInt(collapsedCenterY);
                dest.writeInt(paddingLeft);
            }

            BehaviorState(Parcel parcel) {
                super(parcel);
                startWidth = parcel.readFloat();
                endWidth = parcel.readFloat();
                startX = parcel.readFloat();
                startY = parcel.readFloat();
                collapseThreshold = parcel.readFloat();
                dependencyId = parcel.readInt();
                appBarScrollRange = parcel.readInt();
                centerX = parcel.readInt();
                centerY = parcel.readInt();
                fullHeight = parcel.readInt();
                fullWidth = parcel.readInt();
                titleX = parcel.readInt();
                collapsedCenterY = parcel.readInt();
                paddingLeft = parcel.readInt();
            }

            public static final Parcelable.Creator<BehaviorState> CREATOR = new Parcelable.Creator<BehaviorState>() {
                @Override
                public BehaviorState createFromParcel(Parcel parcel) {
                    return new BehaviorState(parcel);
                }

                @Override
                public BehaviorState[] newArray(int i) {
                    return new BehaviorState[i];
                }
            };
        }
    }

}
