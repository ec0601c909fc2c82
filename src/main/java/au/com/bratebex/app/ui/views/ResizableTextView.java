/*
 * Picks a pixel text size by starting at minTextSize and stepping down one pixel at a time, while
 * the measured text is wider than the width minus the horizontal padding, stopping at maxTextSize.
 * The fit is redone whenever the text changes, the width changes or the view is measured.
 */
package au.com.bratebex.app.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

import au.com.bratebex.app.R;

/**
 * Text view that shrinks its text size, down to a configured lower bound,
 * until the text fits on a single line of the available width.
 */
public class ResizableTextView extends AppCompatTextView {

    private int maxTextSize;
    private int minTextSize;

    public ResizableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor this is skipped, leaving both sizes at 0.
        if (!isInEditMode()) {
            readAttributes(context, attrs);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        // The current text size is the fallback when the styled attribute at index 0 is absent;
        // index 1 defaults to 0.
        minTextSize = (int) getTextSize();

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ResizableTextView);
        minTextSize = array.getDimensionPixelSize(0, minTextSize);
        maxTextSize = array.getDimensionPixelSize(1, 0);
        array.recycle();
    }

    /**
     * Resize the text to fit in the width.
     *
     * @param pText
     * @param pMaxWidth
     */
    private void fitTextToWidth(String pText, int pMaxWidth) {

        // A width of 0, as before the first layout pass, leaves the size unchanged.
        if (pMaxWidth > 0) {

            int availWidth = pMaxWidth - this.getPaddingLeft() - this.getPaddingRight();
            float size = minTextSize;

            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            // Each step is applied before the next measure, because measureText uses the paint's
            // current size. For example, starting at 40 with a limit of 30, if the text first fits
            // at 34 the loop ends there; if it never fits, the size settles at 30.
            while ((size > maxTextSize) && (getPaint().measureText(pText) > availWidth)) {
                size--;
                if (size <= maxTextSize) {

                    size = maxTextSize;
                    break;
                } else {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                }
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        fitTextToWidth(text.toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        if (w != oldw) {
            fitTextToWidth(getText().toString(), w);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        fitTextToWidth(getText().toString(), width);
    }
}
