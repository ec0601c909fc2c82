/*
 * An EditText whose input connection reports a buffer holding a one-character separator before the
 * cursor, so the keyboard always sees text to delete, and single-character backspaces become DEL
 * key events sent to the view. onCreateInputConnection wraps the view's own connection in
 * KeyEventInputConnection, which forwards nearly every call to it but, on Ice Cream Sandwich and
 * later, substitutes its own KeyEventStringBuilder for getEditable and maps one-character
 * deletions to key presses. KeyEventStringBuilder keeps that buffer to either the latest inserted
 * text or the separator alone.
 */
package au.com.bratebex.widget.edittext;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class KeyEventEditText extends EditText {
    /**
     * Seed text for the reported buffer, shared by every instance; it must hold at least one
     * character, because getEditable puts the cursor at 1 and replace copies characters 0 to 1
     * from it.
     */
    public static CharSequence separator = "/";

    public KeyEventEditText(Context context) {
        super(context);
    }

    public KeyEventEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyEventEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The cast assumes EditText's connection is a BaseInputConnection, else
        // ClassCastException; super also fills outAttrs, and the lines below overwrite parts of
        // it.
        KeyEventInputConnection connection = new KeyEventInputConnection(this, (BaseInputConnection)super.onCreateInputConnection(outAttrs), false);
        outAttrs.actionLabel = null;
        outAttrs.inputType = getInputType();
        // Assigned rather than combined, so any other IME option flags are dropped and only the
        // Done action remains.
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        return connection;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Releasing Back returns false without dispatching, so it is not consumed here; every
        // other event is passed to dispatchKeyEvent.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    class KeyEventInputConnection extends BaseInputConnection {
        /**
         * Created lazily on the first getEditable and reused afterwards; it is kept apart from the
         * view's own text.
         */
        Editable editable = null;
        /**
         * The connection EditText created; commits, composing text, selection and key events all
         * go here, so they act on the real view.
         */
        BaseInputConnection delegate = null;

        public KeyEventInputConnection(View targetView, BaseInputConnection delegate, boolean fullEditor) {
            super(targetView, fullEditor);
            this.delegate = delegate;
        }

        @Override
        public Editable getEditable() {
            // Before Ice Cream Sandwich the substitute buffer is bypassed and the view's real
            // editable is returned.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (editable == null) {
                    // First call: the buffer holds the separator with the cursor after it, e.g.
                    // "/" with the cursor at 1.
                    editable = new KeyEventStringBuilder(separator);
                    Selection.setSelection(editable, 1);
                } else {
                    // An emptied buffer gets the separator back so that cursor position 1 stays
                    // valid.
                    if (editable.length() == 0) {
                        editable.append(separator);
                        Selection.setSelection(editable, 1);
                    }
                }
                return editable;
            } else {
                return delegate.getEditable();
            }
        }

        @Override
        public boolean deleteSurroundingText(int before, int after) {
            // Example: a backspace arrives as before=1, after=0; instead of editing text, DEL down
            // and DEL up are sent to the view, and true is returned only if both are accepted.
            // With &&, the up event is skipped when the down event is rejected. Longer or forward
            // deletions pass through unchanged.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH && before == 1 && after == 0) {
                return (delegate.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) && delegate.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)));
            } else {
                return delegate.deleteSurroundingText(before, after);
            }
        }

        @Override
        public CharSequence getTextBeforeCursor(int length, int flags) {
            return delegate.getTextBeforeCursor(length, flags);
        }

        @Override
        public CharSequence getTextAfterCursor(int length, int flags) {
            return delegate.getTextAfterCursor(length, flags);
        }

        @Override
        public CharSequence getSelectedText(int flags) {
            return delegate.getSelectedText(flags);
        }

        @Override
        public int getCursorCapsMode(int reqModes) {
            return delegate.getCursorCapsMode(reqModes);
        }

        @Override
        public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
            return delegate.getExtractedText(request, flags);
        }

        @Override
        public boolean setComposingText(CharSequence text, int newCursorPosition) {
            return delegate.setComposingText(text, newCursorPosition);
        }

        @Override
        public boolean setComposingRegion(int start, int end) {
            return delegate.setComposingRegion(start, end);
        }

        @Override
        public boolean finishComposingText() {
            return delegate.finishComposingText();
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            return delegate.commitText(text, newCursorPosition);
        }

        @Override
        public boolean commitCompletion(CompletionInfo completionInfo) {
            return delegate.commitCompletion(completionInfo);
        }

        @Override
        public boolean commitCorrection(CorrectionInfo correctionInfo) {
            return delegate.commitCorrection(correctionInfo);
        }

        @Override
        public boolean setSelection(int start, int end) {
            return delegate.setSelection(start, end);
        }

        @Override
        public boolean performEditorAction(int editorAction) {
            return delegate.performEditorAction(editorAction);
        }

        @Override
        public boolean performContextMenuAction(int id) {
            return delegate.performContextMenuAction(id);
        }

        @Override
        public boolean beginBatchEdit() {
            return delegate.beginBatchEdit();
        }

        @Override
        public boolean endBatchEdit() {
            return delegate.endBatchEdit();
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return delegate.sendKeyEvent(event);
        }

        @Override
        public boolean clearMetaKeyStates(int states) {
            return delegate.clearMetaKeyStates(states);
        }

        @Override
        public boolean reportFullscreenMode(boolean enabled) {
            return delegate.reportFullscreenMode(enabled);
        }

        @Override
        public boolean performPrivateCommand(String action, Bundle data) {
            return delegate.performPrivateCommand(action, data);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean requestCursorUpdates(int cursorUpdateMode) {
            return delegate.requestCursorUpdates(cursorUpdateMode);
        }
    }

    /**
     * Buffer reported to the keyboard; replace reduces every edit to either the latest insertion
     * or the separator.
     */
    public class KeyEventStringBuilder extends SpannableStringBuilder {
        KeyEventStringBuilder(CharSequence text) {
            super(text);
        }

        @Override
        public SpannableStringBuilder replace(int start, int end, CharSequence tb, int tbstart, int tbend) {
            // Any insertion replaces the whole buffer with just the inserted text: with "/" held
            // and "ab" typed at 1, the result is "ab", not "/ab".
            if (tbend > tbstart) {
                super.replace(0,length(),"",0,0);
                return super.replace(0, 0, tb, tbstart, tbend);
            } else {
                // A pure deletion of a non-empty range empties the buffer and restores the
                // separator's first character: deleting "b" from "ab" yields "/".
                if (end > start) {
                    super.replace(0,length(),"",0,0);
                    return super.replace(0, 0, separator, 0, 1);
                } else {
                    // An empty replacement over an empty range changes nothing and is passed
                    // through as given.
                    return super.replace(start, end, tb, tbstart, tbend);
                }
            }
        }
    }
}
