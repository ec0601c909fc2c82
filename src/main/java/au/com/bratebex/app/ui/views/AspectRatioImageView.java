/*
 * An AppCompatImageView that keeps a width:height ratio read from the AspectRatioView styleable,
 * with both parts defaulting to 1. All three constructors end in the one that reads the ratio.
 * onMeasure takes the width as given when its spec is EXACTLY or UNSPECIFIED; otherwise it takes
 * the height. It derives the remaining side from the ratio and passes both to the image view as
 * EXACTLY.
 */
package au.com.bratebex.app.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import au.com.bratebex.app.R;

public class AspectRatioImageView extends AppCompatImageView {
  private int ratioWidth;
  private int ratioHeight;

  /**
   * Both shorter constructors chain to the three-argument one, so every path reads the ratio
   * attributes.
   */
  public AspectRatioImageView(Context context) {
    this(context, null);
  }

  public AspectRatioImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioView);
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
    if (measuredWidthMode == View.MeasureSpec.EXACTLY || measuredWidthMode == View.MeasureSpec.UNSPECIFIED) {
      width = measuredWidth;
      if (measuredHeightMode == View.MeasureSpec.EXACTLY) {
        height = measuredHeight;
      } else { // height not exact, derive it from the width
        // For example, with a 4:3 ratio and a width of 200, the height is 200 / 4 * 3 = 150,
        // truncated to an int.
        height = (int) (width * 1f / ratioWidth * ratioHeight);
      }
    } else if (measuredHeightMode == View.MeasureSpec.EXACTLY || measuredHeightMode == View.MeasureSpec.UNSPECIFIED) {
      height = measuredHeight;
      // Reached when the width is AT_MOST: the height is kept, e.g. 150 with a 4:3 ratio gives a
      // width of 150 / 3 * 4 = 200. A height that is also AT_MOST falls through to the exception.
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
