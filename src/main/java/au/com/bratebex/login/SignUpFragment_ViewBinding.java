/*
 * Binds SignUpFragment's layout. Twelve views are looked up by id and assigned to the fragment's
 * fields. The sign-in and sign-up buttons get debounced click listeners that call the fragment's
 * handlers. Both button views are kept here so unbind can detach their listeners. unbind sets
 * every bound field and the target to null, and a second call throws IllegalStateException.
 */
package au.com.bratebex.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class SignUpFragment_ViewBinding<T extends SignUpFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  private View signInView;

  private View signUpView;

  @UiThread
  public SignUpFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing or the view's class does not match; the quoted string
    // names the field in the error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'toolbar'", Toolbar.class);
    target.firstNameEditText = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'firstNameEditText'", EditText.class);
    target.lastNameEditText = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'lastNameEditText'", EditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordEditText'", EditText.class);
    target.confirmPassEditText = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'confirmPassEditText'", EditText.class);
    target.inputFirstName = Utils.findRequiredViewAsType(source, R.id.input_first_name, "field 'inputFirstName'", TextInputLayout.class);
    target.inputLastName = Utils.findRequiredViewAsType(source, R.id.input_last_name, "field 'inputLastName'", TextInputLayout.class);
    target.inputEmail = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'inputEmail'", TextInputLayout.class);
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'inputPassword'", TextInputLayout.class);
    target.inputConfirmPass = Utils.findRequiredViewAsType(source, R.id.input_confirm_pass, "field 'inputConfirmPass'", TextInputLayout.class);
    target.passwordRequirement = Utils.findRequiredViewAsType(source, R.id.password_requirement, "field 'passwordRequirement'", TextView.class);
    // DebouncingOnClickListener drops a click that arrives before the previous one has been reset,
    // so a rapid double tap calls the handler once.
    view = Utils.findRequiredView(source, R.id.action_sign_in, "method 'onClickActionSignIn'");
    signInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickActionSignIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_sign_up, "method 'onClickActionSignUp'");
    signUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickActionSignUp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the null check and the clearing below use the same reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.firstNameEditText = null;
    target.lastNameEditText = null;
    target.emailEditText = null;
    target.passwordEditText = null;
    target.confirmPassEditText = null;
    target.inputFirstName = null;
    target.inputLastName = null;
    target.inputEmail = null;
    target.inputPassword = null;
    target.inputConfirmPass = null;
    target.passwordRequirement = null;

    // Listeners are detached before the view fields are set to null, so the buttons stop referring
    // to the fragment.
    signInView.setOnClickListener(null);
    signInView = null;
    signUpView.setOnClickListener(null);
    signUpView = null;

    // Cleared last; any later unbind call then fails the check above.
    this.target = null;
  }
}
