/*
 * Binds EnquiryActivity's view fields to views found under a source view, connects click handlers,
 * and undoes all of it in unbind. The constructor looks up each view by id, assigns it to the
 * target, and attaches debouncing listeners. The retry and send views call submitForm, and the
 * suggestion view calls showEmailSuggestions. References to those three clickable views are kept
 * so unbind can detach their listeners after clearing the target's fields.
 */
package au.com.bratebex.enquiry;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class EnquiryActivity_ViewBinding<T extends EnquiryActivity> implements Unbinder {

  protected T target;

  private View viewRetry;

  private View viewSendButton;

  private View viewEmailSuggestion;

  /**
   * Every id looked up here must exist in the source view, or the lookup throws.
   * findRequiredViewAsType also checks that the view has the expected type. The description
   * strings only appear in those errors.
   */
  @UiThread
  public EnquiryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'toolbar'", Toolbar.class);
    target.userNameEditText = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userNameEditText'", EditText.class);
    target.userEmailEditText = Utils.findRequiredViewAsType(source, R.id.user_email, "field 'userEmailEditText'", AutoCompleteTextView.class);
    target.userPhoneEditText = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhoneEditText'", EditText.class);
    target.messageEditText = Utils.findRequiredViewAsType(source, R.id.equiry_message, "field 'messageEditText'", EditText.class);
    target.privacyPolicyText = Utils.findRequiredViewAsType(source, R.id.enquiry_privacy_policy, "field 'privacyPolicyText'", TextView.class);
    target.mProgressBar = Utils.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
    target.sendingView = Utils.findRequiredView(source, R.id.sending, "field 'sendingView'");
    target.sentView = Utils.findRequiredView(source, R.id.sent, "field 'sentView'");
    // The retry view is both a bound field and a click source, so it is stored in the target and
    // in viewRetry. It shares submitForm with the send button.
    viewRetry = view = Utils.findRequiredView(source, R.id.retry, "field 'retryView' and method 'submitForm'");
    target.retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitForm();
      }
    });
    viewSendButton = view = Utils.findRequiredView(source, R.id.send_button, "field 'sendView' and method 'submitForm'");
    target.sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitForm();
      }
    });
    // The suggestion view is only a click source; no field on the activity holds it.
    viewEmailSuggestion = view = Utils.findRequiredView(source, R.id.email_suggestion, "method 'showEmailSuggestions'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showEmailSuggestions();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.userNameEditText = null;
    target.userEmailEditText = null;
    target.userPhoneEditText = null;
    target.messageEditText = null;
    target.privacyPolicyText = null;
    target.mProgressBar = null;
    target.sendingView = null;
    target.sentView = null;
    target.retryView = null;
    target.sendView = null;

    // Detaching the listeners stops the views from calling into the activity after unbinding.
    viewRetry.setOnClickListener(null);
    viewRetry = null;
    viewSendButton.setOnClickListener(null);
    viewSendButton = null;
    viewEmailSuggestion.setOnClickListener(null);
    viewEmailSuggestion = null;

    this.target = null;
  }
}
