/*
 * Connects the views of a LoginFragment's inflated layout to its fields and sends four button
 * clicks to its handler methods, then removes that wiring on unbind. The constructor looks up each
 * required view by id in the source view and assigns the typed ones to the target's fields. It
 * also keeps the clickable views in private fields so unbind can clear their listeners. Clicks
 * pass through ButterKnife's DebouncingOnClickListener, which calls doClick and then the matching
 * method on the target. unbind works once per binding, and a second call throws
 * IllegalStateException.
 */
package au.com.bratebex.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class LoginFragment_ViewBinding<T extends LoginFragment> implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  protected T target;

  private View facebookButtonView;

  private View signUpView;

  private View forgotPasswordView;

  private View loginView;

  @UiThread
  public LoginFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or the view has another class; the quoted
    // string names the field in that failure message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'toolbar'", Toolbar.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.login_email, "field 'emailEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'passwordEditText'", EditText.class);
    target.inputEmail = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'inputEmail'", TextInputLayout.class);
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'inputPassword'", TextInputLayout.class);
    // One local is reused for each clickable view, and each is also saved to its own field because
    // unbind needs it to remove the listener.
    view = Utils.findRequiredView(source, R.id.facebook_button, "method 'onClickFacebookLogin'");
    facebookButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFacebookLogin();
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
    view = Utils.findRequiredView(source, R.id.action_forgot_password, "method 'onClickActionForgotPassword'");
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickActionForgotPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_login, "method 'onClickLogin'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.emailEditText = null;
    target.passwordEditText = null;
    target.inputEmail = null;
    target.inputPassword = null;

    // Each listener is removed before its view reference is dropped, so the views no longer hold
    // anonymous listeners that capture the target.
    facebookButtonView.setOnClickListener(null);
    facebookButtonView = null;
    signUpView.setOnClickListener(null);
    signUpView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    loginView.setOnClickListener(null);
    loginView = null;

    this.target = null;
  }
}
