/*
 * A FrameLayout that keeps a width:height ratio read from the AspectRatioView styleable, with both
 * parts defaulting to 1. onMeasure takes as given the side whose spec is EXACTLY or UNSPECIFIED,
 * width first. It derives the other side from the ratio, then measures the frame with both sides
 * EXACTLY. setRatio stores a new ratio and asks for a new layout.
 */
package au.com.bratebex.app.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import au.com.bratebex.app.R;

public class AspectRatioFrameLayout extends FrameLayout {
  private int ratioWidth;
  private int ratioHeight;

  public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioView);
    // Indexes 0 and 1 are the styleable's first two attributes, read as the ratio's width then its
    // height; a missing attribute yields 1.
    int ratioWidth = styledAttrs.getInteger(0, 1);
    int ratioHeight = styledAttrs.getInteger(1, 1);
    setRatio(ratioWidth, ratioHeight);
    styledAttrs.recycle();
  }

  @Override
  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    final int measuredWidthMode = View.MeasureSpec.getMode(widthMeasureSpec);
    final int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
    final int measuredHeightMode = View.MeasureSpec.getMode(heightMeasureSpec);
    final int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);

    int width;
    int height;
    // For example, with a 16:9 ratio, an exact width of 320 and an AT_MOST height give a height of
    // 320 / 16 * 9 = 180. If neither side is EXACTLY or UNSPECIFIED, both are AT_MOST and
    // measuring throws.
    if (measuredWidthMode == View.MeasureSpec.EXACTLY || measuredWidthMode == View.MeasureSpec.UNSPECIFIED) {
      width = measuredWidth;
      if (measuredHeightMode == View.MeasureSpec.EXACTLY) {
        height = measuredHeight;
      } else { // height not exact, derive it from the width
        // The division is done in float and the cast truncates, e.g. 100 / 3 * 1 = 33.33 becomes
        // 33. An UNSPECIFIED width keeps its spec size, which may be 0, and then the height is 0
        // too.
        height = (int) (width * 1f / ratioWidth * ratioHeight);
      }
    } else if (measuredHeightMode == View.MeasureSpec.EXACTLY || measuredHeightMode == View.MeasureSpec.UNSPECIFIED) {
      height = measuredHeight;
      width = (int) (height * 1f / ratioHeight * ratioWidth);
    } else {
      throw new IllegalStateException("Either width or height must be EXACTLY.");
    }
    super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
  }

  public void setRatio(int ratioWidth, int ratioHeight) {
    this.ratioWidth = ratioWidth;
    this.ratioHeight = ratioHeight;
    // The request is skipped when a layout pass is already pending, since that pass will read the
    // new ratio.
    if (!isLayoutRequested()) {
      requestLayout();
    }
  }
}
