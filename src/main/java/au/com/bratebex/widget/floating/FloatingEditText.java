package au.com.bratebex.widget.floating;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;

import au.com.bratebex.widget.R;

import java.lang.ref.WeakReference;

/**
 * A customised EditText view which acts as a floating hints.
 */
public class FloatingEditText extends AutoCompleteTextView {

    /**
     * Held weakly so this view does not keep the listener, and whatever owns it, reachable on its
     * own.
     */
    private WeakReference<OnBackButtonClickListener> backButtonListener;

    // hint
    private CharSequence primaryHint;
    private CharSequence secondaryHintText;
    /**
     * Whether the text was empty at the last change, so only empty/non-empty transitions start a
     * hint animation.
     */
    private boolean wasEmpty;
    /**
     * 0 = resting hint with no animation yet, 1 = moving down to the resting position after the
     * text was cleared, 2 = moving up to the floating position after text was entered.
     */
    private int hintState = 0;

    // hintState animation
    private float hintScale;
    private int hintColor;
    private int highlightedColor;
    private long lastChangeTime;

    // underline
    private int underlineHeight;
    private int underlineHighlightedHeight;

    // undeline color
    private int errorColor;

    // validate
    private boolean valid;
    /**
     * A value of zero or less, including the -1 default, means that bound is not set.
     */
    private int maxCharacters;
    private int minCharacters;

    // for invalid message
    private boolean validated = true;
    private String validateMessage;

    /**
     * Shared by the background drawable and onDraw, so every use sets its own colour and text size
     * before drawing.
     */
    private Paint paint;
    /**
     * Reused by both bounds getters so drawing does not allocate; each call overwrites the
     * previous result.
     */
    private Rect bounds = new Rect();

    public FloatingEditText(Context context) {
        this(context, null);
    }

    public FloatingEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }

    public FloatingEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // style
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FloatingEditText);
        hintScale = ta.getFloat(R.styleable.FloatingEditText_hint_scale, 0.5f);
        hintColor = ta.getColor(R.styleable.FloatingEditText_hint_color,
                getResources().getColor(R.color.floating_edit_hint_text_color));
        highlightedColor = ta.getColor(R.styleable.FloatingEditText_highlighted_color,
                getResources().getColor(R.color.floating_edit_text_highlighted_color));
        errorColor = ta.getColor(R.styleable.FloatingEditText_error_color,
                getResources().getColor(R.color.floating_edit_text_error_color));
        maxCharacters = ta.getInteger(R.styleable.FloatingEditText_max_characters, -1);
        minCharacters = ta.getInteger(R.styleable.FloatingEditText_min_characters, -1);
        underlineHeight = ta.getDimensionPixelSize(R.styleable.FloatingEditText_underline_height,
                getResources().getDimensionPixelSize(R.dimen.floating_edit_text_underline_height));
        underlineHighlightedHeight =
                ta.getDimensionPixelSize(R.styleable.FloatingEditText_underline_highlighted_height,
                        getResources().getDimensionPixelSize(
                                R.dimen.floating_edit_text_underline_highlighted_height));
        secondaryHintText = ta.getString(R.styleable.FloatingEditText_secondary_hint_text);

        // get our custom hint
        primaryHint = getHint();
        // The hint is drawn by onDraw instead, so the built-in hint is made invisible to keep it
        // from appearing twice.
        setHintTextColor(Color.TRANSPARENT);

        // check if the field was originally empty
        wasEmpty = TextUtils.isEmpty(getText());

        // create a paint for underline drawing later
        paint = new Paint();
        paint.setAntiAlias(true);

        // set background
        Drawable background = new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                // A failed external validation overrides the focus styling and shows the error
                // underline and message.
                if (validated) {
                    if (isFocused()) {
                        // draw a highlighted underline
                        Rect bounds = getHighlightedUnderlineBounds(canvas);
                        paint.setColor(highlightedColor);
                        canvas.drawRect(bounds, paint);
                    } else {
                        // draw a thin underline
                        Rect bounds = getUnderlineBounds(canvas);
                        paint.setColor(hintColor);
                        canvas.drawRect(bounds, paint);
                    }
                } else {

                    // draw an underline in the error color
                    Rect bounds = getHighlightedUnderlineBounds(canvas);
                    paint.setColor(errorColor);
                    canvas.drawRect(bounds, paint);

                    paint.setColor(errorColor);
                    paint.setTextSize(getTextSize() * 0.6f);
                    float startX = getCompoundPaddingLeft();
                    // Centres the message in the 16dp strip under the underline; font top is
                    // negative, so at density 2 with top = -20 the baseline is (32 + 20) / 2 =
                    // 26px below the underline.
                    float startY = bounds.bottom + (FloatingEditText.dpToPx(16)
                            - paint.getFontMetricsInt().top) / 2;
                    // draw the validation error message
                    canvas.drawText(validateMessage, startX, startY, paint);
                }
            }

            @Override
            public void setAlpha(int alpha) {
                paint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter cf) {
                paint.setColorFilter(cf);
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        };
        if (Build.VERSION.SDK_INT < 16) {
            // setBackground(Drawable) is only available from API 16
            setBackgroundDrawable(background);
        } else {
            setBackground(background);
        }

        // The 12dp top leaves room for the floating hint above the text, and the 20dp bottom holds
        // the underline and the strip for the counter or error message.
        setPadding(0, dpToPx(12), 0, dpToPx(20));
        setupCounter();

        ta.recycle();
    }

    /**
     * Call this to set the OnBackButtonClickListener.
     * @param listener The OnBackButtonClickListener
     */
    public void setOnBackButtonClickListenerWeakReference(OnBackButtonClickListener listener) {
        this.backButtonListener = new WeakReference<>(listener);
    }

    /**
     * Set up the text counter.
     */
    private void setupCounter() {
        // The watcher is added only when a limit exists; valid is read only when a limit exists.
        if (hasCharacterLimit()) {
            updateValid();
            addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateValid();
                    postInvalidate();
                }
            });
        }
    }

    /**
     * Get the bounds for drawing the thin under bound for underline.
     *
     * @param canvas The current canvas.
     * @return The bound.
     */
    private Rect getUnderlineBounds(Canvas canvas) {
        bounds.left = getPaddingLeft();
        // The underline sits 16dp above the bottom so the strip below it stays free for the
        // counter and the error message.
        bounds.top = canvas.getHeight() - underlineHeight - FloatingEditText.dpToPx(16);
        bounds.right = getWidth();
        bounds.bottom = canvas.getHeight() - FloatingEditText.dpToPx(16);
        return bounds;
    }

    /**
     * Get the bounds for drawing the highlighted under bound for underline.
     *
     * @param canvas The current canvas.
     * @return The bound.
     */
    private Rect getHighlightedUnderlineBounds(Canvas canvas) {
        bounds.left = getPaddingLeft();
        bounds.top = canvas.getHeight() - underlineHighlightedHeight - FloatingEditText.dpToPx(16);
        bounds.right = getWidth();
        bounds.bottom = canvas.getHeight() - FloatingEditText.dpToPx(16);
        return bounds;
    }

    /**
     * Set the colour of the floating hints
     * @param color color to set.
     */
    public void setHintColor(int color) {
        this.hintColor = color;
        invalidate();
    }

    /**
     * Set the highlight color for hintState animation and underline.
     *
     * @param color color to set.
     */
    public void setHighlightedColor(int color) {
        this.highlightedColor = color;
        invalidate();
    }

    /**
     * Set the validation result.
     * @param valid true if the content is validated.
     * @param message the message to show if not validated.
     */
    public void setValidateResult(boolean valid, String message) {
        // An invalid result must carry a message because the background draws validateMessage
        // whenever validated is false.
        if (!valid && message == null) {
            throw new IllegalStateException("Must have a validate result message.");
        }
        this.validated = valid;
        this.validateMessage = message;
        invalidate();
    }

    /**
     * Update the validity.
     */
    private void updateValid() {
        // Empty text counts as valid. && binds tighter than ||, so with min 3 and max 10 a length
        // of 0 or 5 is valid, and 2 or 11 is not.
        valid = !hasCharacterLimit() || getText() == null || getText().length() == 0
                || getText().length() >= minCharacters
                && (maxCharacters <= 0 || getText().length() <= maxCharacters);
    }

    /**
     * Is the text validate.
     * @return is the text validate.
     */
    private boolean isValid() {
        return valid;
    }

    /**
     * Return true if either max count or min count is set.
     * @return true if either max count or min count is set.
     */
    private boolean hasCharacterLimit() {
        // The -1 defaults and 0 both mean no limit.
        return minCharacters > 0 || maxCharacters > 0;
    }

    /**
     * Get the text string for displaying text count indicator.
     * @return The text count indicator.
     */
    private String getCharactersCounterText() {
        // Examples: "4 / 3-10" with both bounds, "4 / 3+" with only a minimum, "4 / 10" with only
        // a maximum.
        if (minCharacters > 0) {
            if (maxCharacters > 0) {
                return getText().length() + " / " + minCharacters + "-" + maxCharacters;
            } else {
                return getText().length() + " / " + minCharacters + "+";
            }
        } else {
            return getText().length() + " / " + maxCharacters;
        }
    }

    /**
     * Put the cursor at the end of the text when the view gains focus.
     * @param gainFocus Did the view gained focus.
     * @param direction The direction int.
     * @param previouslyFocusedRect The previously focused rect.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            setSelection(getText().length());
        }
    }

    /**
     * When text is updated, reset the validateMessage.
     * Implement the behaviour for changing primaryHint.
     * @param text changed text.
     * @param start start position of changes.
     * @param lengthBefore length before changes.
     * @param lengthAfter length after changes.
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Any edit clears an external validation error until setValidateResult is called again.
        validated = true;
        validateMessage = null;
        boolean isEmpty = TextUtils.isEmpty(getText());
        // Typing more characters into non-empty text does not restart the animation.
        if (wasEmpty != isEmpty) {
            wasEmpty = isEmpty;
            // Moving back to the resting hint position is started only while the view is shown.
            if (isEmpty) {
                lastChangeTime = System.currentTimeMillis();
                hintState = isShown() ? 1 : 0;
                setHint(primaryHint);
            } else {
                lastChangeTime = System.currentTimeMillis();
                hintState = 2;
                // With no secondary hint, the current hint is kept in the floating position.
                if (secondaryHintText != null) {
                    setHint(secondaryHintText);
                }
            }
        }
    }

    /**
     * Draws the text field.
     * @param canvas The canvas for drawing the text field.
     */
    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // With an empty hint nothing extra is drawn, including the character counter.
        if (!TextUtils.isEmpty(getHint())) {
            CharSequence hint = getHint();
            paint.set(getPaint());
            float defaultSize = getTextSize();
            float floatingSize = getTextSize() * hintScale;
            float startY = getBaseline();
            // Font top is negative, so this lies one text line plus 4dp above the baseline. The
            // scroll offsets keep the hint in place when the content scrolls.
            float floatingStartY =
                    getBaseline() + getPaint().getFontMetricsInt().top + getScrollY() - FloatingEditText.dpToPx(4);
            float startX = getCompoundPaddingLeft() + getScrollX();
            long timeDiff = System.currentTimeMillis() - lastChangeTime;

            // draw customised hint
            switch (hintState) {
                case 0: // no animation and it is on default hint position
                    paint.setColor(hintColor);
                    paint.setTextSize(defaultSize);
                    canvas.drawText(getHint().toString(), startX, startY, paint);
                    break;
                case 1: // text cleared, move from floating hint position to default hint position
                    // Each transition lasts 120ms measured from lastChangeTime.
                    if (timeDiff < 120) {
                        paint.setColor(highlightedColor);
                        // Linear interpolation. With default size 40 and hintScale 0.5 the
                        // floating size is 20, and at 60ms the size is (40 - 20) * 60 / 120 + 20 =
                        // 30.
                        float textSize = (defaultSize - floatingSize) * timeDiff / 120f
                                + floatingSize;
                        paint.setTextSize(textSize);
                        startY = (startY - floatingStartY) * timeDiff / 120f + floatingStartY;
                        canvas.drawText(hint.toString(), startX, startY, paint);
                        // Requests another frame until 120ms have passed, which drives the
                        // animation.
                        postInvalidate();
                    } else {
                        paint.setColor(hintColor);
                        paint.setTextSize(defaultSize);
                        canvas.drawText(getHint().toString(), startX, startY, paint);
                    }
                    break;
                case 2: // text entered, move from default hint position to floating hint position
                    if (timeDiff < 120) {
                        paint.setColor(highlightedColor);
                        float textSize = defaultSize - (defaultSize - floatingSize) * timeDiff / 120f;
                        paint.setTextSize(textSize);
                        startY = startY - (startY - floatingStartY) * timeDiff / 120f ;
                        canvas.drawText(getHint().toString(), startX, startY, paint);
                        postInvalidate();
                    } else {
                        if (isFocused()) {
                            paint.setColor(highlightedColor);
                        } else {
                            paint.setColor(hintColor);
                        }
                        paint.setTextSize(floatingSize);
                        float y = floatingStartY;
                        canvas.drawText(getHint().toString(), startX, y, paint);
                    }
                    break;
            }

            if (hasCharacterLimit()) {
                paint.setTextSize(getTextSize() * 0.6f);
                // The counter is shown while focused, or at any time while the length is out of
                // range.
                if (hasFocus() || !isValid()) {
                    int color = isValid() ? hintColor : errorColor;
                    paint.setColor(color);
                    String text = getCharactersCounterText();
                    // Right-aligned to the visible right edge and centred in the bottom 16dp
                    // strip.
                    canvas.drawText(text, getScrollX() + getWidth() - paint.measureText(text),
                            canvas.getHeight()
                                    - FloatingEditText.dpToPx(16)
                                    + (FloatingEditText.dpToPx(16)
                                    - paint.getFontMetricsInt().top) / 2, paint);
                }
            }
        }
    }

    /**
     * Convert dp to pixels.
     * @param value The value in dp.
     * @return The value in pixels.
     */
    public static int dpToPx(int value) {
        // Uses the system display density and truncates, so 16dp at density 2.625 gives 42px.
        return (int) (value * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Grab the back button event.
     * @param keyCode The pressed key code.
     * @param event The key event.
     * @return true if handled.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Caught before the IME consumes the back key, on release only. The event is still passed
        // on to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            clearFocus();
            if (backButtonListener != null) {
                OnBackButtonClickListener listener = backButtonListener.get();
                if (listener != null) {
                    listener.onBackButtonClick();
                }
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * Returns the secondary hint message.
     * @return the secondary hint message.
     */
    public CharSequence getSecondaryHintText() {
        return secondaryHintText;
    }

    /**
     * Sets the secondary hint message.
     * @param secondaryHintText the secondary hint message.
     */
    public void setSecondaryHintText(CharSequence secondaryHintText) {
        this.secondaryHintText = secondaryHintText;
    }

    /**
     * Listener to implement when extend or assign FloatingEditText.
     * Used for capturing the back button event.
     */
    public interface OnBackButtonClickListener {
        /**
         * This method gets called when the user click on the back button on keyboard.
         */
        void onBackButtonClick();
    }
}
