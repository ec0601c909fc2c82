package au.com.bratebex.app.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of one dot a photo under the gallery, the current photo's dot drawn solid. A photo whose
 * style is not 0 gets a square dot instead of a round one.
 */
public class PhotoGalleryIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private final float dotSpacing;
    private int currentIndex;
    private int maxIndex;
    private int[] styleIndex;

    public PhotoGalleryIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        dotRadius = 3 * density;
        dotSpacing = 12 * density;
    }

    /**
     * Follows a swipe: the pin moves to the next photo once the swipe is more than half way.
     * A direction of 0 means the pager has settled on position.
     */
    public void setPinPosition(int position, float positionOffset, int pinDirection) {
        if (maxIndex > 0) {
            currentIndex = pinDirection == 0 || positionOffset < 0.5f ? position : (position + 1) % maxIndex;
            invalidate();
        }
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        invalidate();
    }

    public void setStyleIndex(int[] styleIndex) {
        this.styleIndex = styleIndex;
        invalidate();
    }

    public void setMaxIndex(int maxIndex) {
        this.maxIndex = maxIndex;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (maxIndex * dotSpacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (dotSpacing) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = (getWidth() - maxIndex * dotSpacing) / 2f + dotSpacing / 2f;
        float centreY = getHeight() / 2f;
        for (int i = 0; i < maxIndex; i++) {
            paint.setColor(i == currentIndex ? Color.WHITE : Color.argb(0x66, 0xff, 0xff, 0xff));
            float centreX = left + i * dotSpacing;
            if (styleIndex != null && i < styleIndex.length && styleIndex[i] != 0) {
                canvas.drawRect(centreX - dotRadius, centreY - dotRadius, centreX + dotRadius, centreY + dotRadius, paint);
            } else {
                canvas.drawCircle(centreX, centreY, dotRadius, paint);
            }
        }
    }
}
