/*
 * Performs the view lookups and click wiring for a LoginSignUpDialog when ButterKnife.bind is
 * called on it. The constructor fills the three view fields and attaches debounced listeners for
 * login and skip. unbind clears those fields and listeners and may run only once.
 */
package au.com.bratebex.app.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class LoginSignUpDialog_ViewBinding<T extends LoginSignUpDialog> implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  private View loginView;

  private View skipView;

  @UiThread
  public LoginSignUpDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the view tree or the view has
    // another type, naming the field in its message.
    target.image = Utils.findRequiredViewAsType(source, R.id.prompt_dialog_image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.prompt_dialog_title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.prompt_dialog_content, "field 'content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_login, "method 'onClickLogin'");
    loginView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one double tap does not run
    // onClickLogin twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_skip, "method 'onClickSignUp'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSignUp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.title = null;
    target.content = null;

    // Removing the listeners stops the views from keeping the dialog reachable after unbinding.
    loginView.setOnClickListener(null);
    loginView = null;
    skipView.setOnClickListener(null);
    skipView = null;

    this.target = null;
  }
}
