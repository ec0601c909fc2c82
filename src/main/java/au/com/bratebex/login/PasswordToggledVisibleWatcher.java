/*
 * Sends an analytics event when a password field switches between shown and hidden, checking the
 * state each time its text changes. afterTextChanged compares the field's current transformation
 * method with the last state recorded and sends one Account event per switch. Further edits in the
 * same state send nothing.
 */
package au.com.bratebex.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.eventtracking.analytics.Event;

public class PasswordToggledVisibleWatcher implements TextWatcher {

  private final AnalyticsManager analytics;

  private final EditText editText;

  /**
   * Last visibility recorded; it starts false, so edits while the field stays hidden send nothing
   * until it is first shown.
   */
  private boolean isVisible;

  public PasswordToggledVisibleWatcher(AnalyticsManager analytics, EditText editText) {
    this.analytics = analytics;
    this.editText = editText;
    this.isVisible = false;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {}

  @Override
  public void afterTextChanged(Editable s) {
    boolean currentlyVisible = !isPasswordHidden(editText);
    if (isVisible != currentlyVisible) {
      final String action = currentlyVisible ? "Show Password" : "Hide Password";
      analytics.trackEvent(Event.builder(editText.getContext())
          .setCategory("Account")
          .setAction(action)
          .build());
      isVisible = currentlyVisible;
    }
  }

  private boolean isPasswordHidden(EditText editText) {
    // A null field is not counted as hidden, so afterTextChanged would treat it as visible.
    return editText != null && editText.getTransformationMethod() instanceof PasswordTransformationMethod;
  }
}
