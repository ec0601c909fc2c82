/*
 * Routes every pre-IME key event through an optional OnKeyListener that may consume it.
 */
package au.com.bratebex.app.ui.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * A customized {@link android.widget.EditText} that passes pre-IME key events
 * to a listener before the default handling.
 */

public class SearchSuggestionEditText extends AppCompatEditText {

    private OnKeyListener preImeKeyListener;

    public SearchSuggestionEditText(Context context) {
        super(context);
    }

    public SearchSuggestionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchSuggestionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPreImeKeyListener(OnKeyListener listener) {
        preImeKeyListener = listener;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {

        // A true result stops the event here, before the input method and the default handling see
        // it; a null listener or a false result leaves handling unchanged.
        if (preImeKeyListener != null && preImeKeyListener.onKey(this, event.getKeyCode(), event)) {
            return true;
        }

        return super.dispatchKeyEventPreIme(event);
    }
}
