/*
 * Detects the soft keyboard from changes in layout size. A measure pass that offers less height
 * than the view currently has marks the keyboard as shown. A back key seen before the input
 * method, or an explicit notifyKeyboardHidden call, marks it hidden. keyboardVisible stops each
 * transition from firing twice. The listener is called without a null check, so it must be set
 * before the first measure pass or back key.
 */
package au.com.bratebex.app.ui.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public class RelativeLayoutSoftKeyboardDetect extends RelativeLayout {

    private boolean keyboardVisible;

    private OnKeyboardStateChange stateListener;

    public RelativeLayoutSoftKeyboardDetect(Context context) {
        super(context);
    }

    public RelativeLayoutSoftKeyboardDetect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutSoftKeyboardDetect(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setKeyboardStateListener(OnKeyboardStateChange listener) {
        stateListener = listener;
    }

    public void notifyKeyboardHidden() {

        keyboardVisible = false;
        stateListener.onKeyboardHidden();
    }

    @Override
    public boolean dispatchKeyEventPreIme(@NonNull KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (keyboardVisible) {
                notifyKeyboardHidden();
            }
        }
        // The event is always passed on; this view only observes it.
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // For example, a current height of 1800 with a measure spec of 1100 means the space
        // shrank, which is read as the keyboard opening.
        if (getHeight() > heightSize) {
            // Keyboard is shown
            if (!keyboardVisible) {

                keyboardVisible = true;
                stateListener.onKeyboardShown();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface OnKeyboardStateChange {

        void onKeyboardShown();

        void onKeyboardHidden();
    }
}
