/*
 * Keeps a TextField and an EditText in step in both directions. The field's presenter rewrites the
 * EditText from the field, every edit writes the text back through setValue, and losing focus runs
 * validate. The initial setText runs before the text watcher is attached, so it does not write
 * back into the field.
 */
package au.com.bratebex.app.ui.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;

import au.com.bratebex.app.forms.FieldPresenter;
import au.com.bratebex.app.forms.fields.Field;
import au.com.bratebex.app.forms.fields.TextField;

import com.selmelia.android.search.R;

/**
 * Binds a {@link TextField} to an EditText. The first validation error of the field is shown
 * as the hint in the error text color; without errors the field name is the hint.
 */
public class FieldViewBinder {

  public static void bind(final TextField textField, final EditText editText) {
    // add initial
    editText.setText(textField.getValue());

    // presenter
    textField.setPresenter(new FieldPresenter() {
      @Override public void present(Field<?, ?> field) {
        // Moving the cursor after the last character keeps typing at the end once the text has
        // been replaced.
        editText.setText(((TextField)field).getValue());
        editText.setSelection(((TextField)field).getValue().length());
        // With errors present, only the first one is shown, and only as a hint, so it is visible
        // only while the EditText is empty.
        if (!field.hasErrors()) {
          editText.setHint(textField.getName());

        } else {
          // The error is cast to CharSequence, so the field's errors must be CharSequence values
          // or this cast throws.
          Spannable errorText = new SpannableString((CharSequence) field.getErrors().get(0));

          Context context = editText.getContext();
          ForegroundColorSpan foregroundColorSpan =
              new ForegroundColorSpan(ContextCompat.getColor(context, R.color.error_text_color));
          // Both spans run from 0 to the string's length, so the whole hint gets the error colour
          // and size. false marks the size as pixels, matching getDimension.
          errorText.setSpan(foregroundColorSpan, 0, errorText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          int textSize = (int) context.getResources().getDimension(R.dimen.error_hint_size);
          errorText.setSpan(new AbsoluteSizeSpan(textSize, false), 0, errorText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

          editText.setHint(errorText);
        }
      }
    });

    // focus change
    editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View view, boolean hasFocus) {
        // Validation runs only when focus leaves the EditText, not on every keystroke.
        if (!hasFocus) {
          textField.validate();
        }
      }
    });

    // watcher
    editText.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {
        // This fires after every change, including the setText done by the presenter.
        textField.setValue(s.toString());
      }
    });
  }
}
