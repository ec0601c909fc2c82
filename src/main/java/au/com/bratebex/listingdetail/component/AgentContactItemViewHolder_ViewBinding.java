/*
 * Connects AgentContactItemViewHolder's fields to the views inside its row. The constructor looks
 * up each id in source and assigns the view to target, and unbind clears the fields again.
 * Utils.findRequiredViewAsType and findRequiredView throw when a view is missing or has the wrong
 * type, so the layout must contain all six ids.
 */
package au.com.bratebex.listingdetail.component;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import au.com.bratebex.app.ui.views.AvatarView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class AgentContactItemViewHolder_ViewBinding<T extends AgentContactItemViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public AgentContactItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // agentMain must be an EntryView in the layout, since the holder relies on its
        // setContextMenuInfo.
        target.agentMain = Utils.findRequiredViewAsType(source, R.id.agent_main, "field 'agentMain'", AgentContactItemViewHolder.EntryView.class);
        target.icon = Utils.findRequiredViewAsType(source, android.R.id.icon, "field 'icon'", AvatarView.class);
        target.agentName = Utils.findRequiredViewAsType(source, R.id.agent_name, "field 'agentName'", TextView.class);
        target.agentLicense = Utils.findRequiredViewAsType(source, R.id.agent_license, "field 'agentLicense'", TextView.class);
        target.agentContactSMS = Utils.findRequiredView(source, R.id.agent_contact_sms, "field 'agentContactSMS'");
        target.agentContactCall = Utils.findRequiredView(source, R.id.agent_contact_call, "field 'agentContactCall'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // unbind works once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.agentMain = null;
        target.icon = null;
        target.agentName = null;
        target.agentLicense = null;
        target.agentContactSMS = null;
        target.agentContactCall = null;

        this.target = null;
    }
}
