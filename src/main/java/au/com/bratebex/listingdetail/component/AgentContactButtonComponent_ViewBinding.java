/*
 * Butter Knife binding that finds the send-enquiry view for AgentContactButtonComponent and clears
 * it on unbind.
 */
package au.com.bratebex.listingdetail.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class AgentContactButtonComponent_ViewBinding<T extends AgentContactButtonComponent> implements Unbinder {
  protected T target;

  @UiThread
  public AgentContactButtonComponent_ViewBinding(T target, View source) {
    this.target = target;

    target.actionSendEnquiry = Utils.findRequiredView(source, R.id.action_send_enquiry, "field 'actionSendEnquiry'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets the target reference to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.actionSendEnquiry = null;

    this.target = null;
  }
}
