/*
 * Binds the PermissionsDialog's message text and illustration and wires its two buttons when
 * ButterKnife.bind runs on it. unbind reverses each step and throws if it is called a second time.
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

public class PermissionsDialog_ViewBinding<T extends PermissionsDialog> implements Unbinder {
  protected T target;

  private View notNowView;

  private View openSettingsView;

  @UiThread
  public PermissionsDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id, so fragment_permissions must contain
    // txt_message and img_permission.
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.txt_message, "field 'messageTextView'", TextView.class);
    target.logoView = Utils.findRequiredViewAsType(source, R.id.img_permission, "field 'logoView'", ImageView.class);
    // Only a plain View is needed here, because it just receives a click listener.
    view = Utils.findRequiredView(source, R.id.txt_not_now, "method 'onNotNowClick'");
    notNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotNowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_open_settings, "method 'onOpenSettingsClick'");
    openSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenSettingsClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.messageTextView = null;
    target.logoView = null;

    // Clearing the listeners before dropping the references stops taps after unbind from reaching
    // the dialog.
    notNowView.setOnClickListener(null);
    notNowView = null;
    openSettingsView.setOnClickListener(null);
    openSettingsView = null;

    this.target = null;
  }
}
