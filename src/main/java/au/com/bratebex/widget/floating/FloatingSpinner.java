/*
 * Spinner that fills an ArrayAdapter from a styled text array or from setDropMenus, keeps the
 * first item as a greyed hint row, and paints its own background: a small heading line, the
 * selected text at the baseline and a dropdown icon. The constructor reads colours, scale and
 * heading from styled attributes. The inner adapter reads those outer fields each time getView
 * builds the shown view, and on every call it swaps in a new background drawable. The paint field
 * is shared: getView assigns it, and the drawable then uses it.
 */
package au.com.bratebex.widget.floating;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import au.com.bratebex.widget.R;

import java.util.Arrays;

/**
 * A customised spinner view which acts as a floating hint.
 */
public class FloatingSpinner extends Spinner {

    private Context context;
    /**
     * Stays null until setDropMenus runs, which is why setHintColor checks it before use.
     */
    FloatingSpinnerAdapter adapter;
    private CharSequence[] items;

    // content
    private int contentColor;

    // Heading
    private String headingText;
    /**
     * Multiplies the text size to get the heading size: with the 0.5 default, 32px text gives a
     * 16px heading.
     */
    private float hintScale;
    private int hintColor;

    /**
     * Not created in the constructor; getView assigns the row TextView's own paint, so the
     * drawable's setAlpha and setColorFilter change that TextView's paint.
     */
    private Paint paint;

    public FloatingSpinner(Context context) {
        this(context, null);
    }

    public FloatingSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.spinnerStyle);
    }

    public FloatingSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        // style
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FloatingSpinner);
        contentColor = ta.getColor(R.styleable.FloatingSpinner_spinner_content_color,
                ContextCompat.getColor(context, R.color.floating_spinner_text_color));
        hintScale = ta.getFloat(R.styleable.FloatingSpinner_spinner_hint_scale, 0.5f);
        hintColor = ta.getColor(R.styleable.FloatingSpinner_spinner_hint_color,
                ContextCompat.getColor(context, R.color.floating_edit_hint_text_color));
        headingText = ta.getString(R.styleable.FloatingSpinner_spinner_heading_text);

        // Set the spinner array
        items = ta.getTextArray(R.styleable.FloatingSpinner_spinner_array);
        // A missing or empty array sets no adapter, so adapter stays null until setDropMenus is
        // called.
        if (items != null && items.length > 0) {
            setDropMenus(items);
        }

        ta.recycle();
    }

    /**
     * Sets the heading text.
     * @param headingText the heading text.
     */
    public void setHeadingText(String headingText) {
        this.headingText = headingText;
        invalidate();
    }

    /**
     * Set the colour of the floating hints
     * @param color color to set.
     */
    public void setHintColor(int color) {
        this.hintColor = color;
        // Selecting the hint row again makes getView bind item 0 with the new hintColor. It also
        // drops any choice the user made.
        if (adapter != null) {
            setSelection(adapter.getHintPosition());
        }
        invalidate();
    }

    /**
     * Sets the drop menu list.
     * @param menuArray menu array to set.
     */
    public void setDropMenus(CharSequence[] menuArray) {
        // Each call builds a new adapter, replacing the old items. The first element of menuArray
        // becomes the hint, because selection moves to position 0.
        adapter = new FloatingSpinnerAdapter(context, R.layout.floating_dropdown);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.addAll(Arrays.asList(menuArray));
        setAdapter(adapter);
        setSelection(adapter.getHintPosition());
    }

    /**
     * Convert dp to pixels.
     * @param value The value in dp.
     * @return The value in pixels.
     */
    public static int dpToPx(int value) {
        return (int) (value * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Adapter class for FloatingSpinner.
     */
    class FloatingSpinnerAdapter extends ArrayAdapter<CharSequence> {

        public FloatingSpinnerAdapter(Context context, int resource) {
            super(context, resource);
        }

        public int getHintPosition() {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View dropView = super.getView(position, convertView, parent);

            // The cast expects the row layout to hold a TextView with id text1.
            final TextView textView = (TextView) dropView.findViewById(android.R.id.text1);
            textView.setTextColor(contentColor);

            // Hide the hint text if it is selected
            if (position == getHintPosition()) {
                // Moving the item into the hint slot shows it in hintColor rather than
                // contentColor, and leaves getText empty for the drawable.
                textView.setText("");
                textView.setHint(getItem(getHintPosition()));
                textView.setHintTextColor(hintColor);
            }

            paint = textView.getPaint();
            paint.setAntiAlias(true);
            Drawable drawable = new Drawable() {
                @Override
                public void draw(Canvas canvas) {

                    float defaultSize = textView.getTextSize();
                    float floatingSize = textView.getTextSize() * hintScale;
                    // getBaseline, getScrollY and getWidth here belong to the spinner, not the
                    // TextView. Drawable has no such methods.
                    float startY = getBaseline();
                    // Lifts the heading one line above the value: baseline 60, font top -30 and
                    // 4dp of 8px (density 2) give 22.
                    float floatingStartY =
                            getBaseline() + textView.getPaint().getFontMetricsInt().top
                                    + getScrollY() - dpToPx(4);
                    float startX = textView.getCompoundPaddingLeft() + getScrollX();

                    // Draw heading text
                    paint.setColor(hintColor);
                    paint.setTextSize(floatingSize);
                    if (headingText != null) {
                        canvas.drawText(headingText, startX, floatingStartY, paint);
                    }

                    // Draw the actual spinner value
                    paint.setColor(contentColor);
                    paint.setTextSize(defaultSize);
                    // For the hint row the text is empty, so this draws nothing and only the
                    // TextView's own hint shows.
                    canvas.drawText(textView.getText().toString(), startX, startY, paint);

                    // Draw the icon bitmap
                    float y = (floatingStartY + startY) / 2;
                    float x = getWidth() - getPaddingRight() - dpToPx(2);
                    // The bitmap is decoded again on every draw call.
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_spinner_dropdown_active);
                    canvas.drawBitmap(bitmap, x, y, paint);
                }

                @Override
                public void setAlpha(int i) {
                    paint.setAlpha(i);
                }

                @Override
                public void setColorFilter(ColorFilter colorFilter) {
                    paint.setColorFilter(colorFilter);
                }

                @Override
                public int getOpacity() {
                    return PixelFormat.TRANSLUCENT;
                }
            };

            // setBackground(Drawable) exists only from API 16, so older devices use the older
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < 16) {
                setBackgroundDrawable(drawable);
            } else {
                setBackground(drawable);
            }
            return dropView;
        }
    }
}
