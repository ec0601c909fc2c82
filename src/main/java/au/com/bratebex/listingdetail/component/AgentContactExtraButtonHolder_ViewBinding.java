/*
 * Butter Knife binding for AgentContactExtraButtonHolder: it finds the bar, its shadow and the
 * enquiry button under the given source view, and it nulls all three on unbind.
 */
package au.com.bratebex.listingdetail.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class AgentContactExtraButtonHolder_ViewBinding<T extends AgentContactExtraButtonHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AgentContactExtraButtonHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so a layout lacking any of these ids fails immediately with an
    // exception naming the field.
    target.contactAgentBar = Utils.findRequiredView(source, R.id.agent_contact_bar, "field 'contactAgentBar'");
    target.contactAgentBarShadow = Utils.findRequiredView(source, R.id.agent_contact_bar_shadow, "field 'contactAgentBarShadow'");
    target.actionSendEnquiry = Utils.findRequiredView(source, R.id.action_send_enquiry, "field 'actionSendEnquiry'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the target is cleared after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contactAgentBar = null;
    target.contactAgentBarShadow = null;
    target.actionSendEnquiry = null;

    this.target = null;
  }
}
