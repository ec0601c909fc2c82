/*
 * Butter Knife binding for AgencyContactComponent. The constructor looks up the six annotated
 * views under the source view and assigns them to the component's fields, and unbind nulls them
 * out again. Construction must come before any use of the fields, and unbind may run only once per
 * binding instance.
 */
package au.com.bratebex.listingdetail.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class AgencyContactComponent_ViewBinding<T extends AgencyContactComponent> implements Unbinder {
    protected T target;

    @UiThread
    public AgencyContactComponent_ViewBinding(T target, View source) {
        this.target = target;

        target.organizationView = Utils.findRequiredViewAsType(source, R.id.organization, "field 'organizationView'", AgentContactItemViewHolder.EntryView.class);
        target.bannerContainer = Utils.findRequiredView(source, R.id.banner_container, "field 'bannerContainer'");
        target.agencyIcon = Utils.findRequiredViewAsType(source, R.id.organization_icon, "field 'agencyIcon'", ImageView.class);
        target.agencyName = Utils.findRequiredViewAsType(source, R.id.agency_name, "field 'agencyName'", TextView.class);
        target.agencyContactCall = Utils.findRequiredView(source, R.id.agency_contact_call, "field 'agencyContactCall'");
        target.agentRecyclerView = Utils.findRequiredViewAsType(source, R.id.agent_recycler_view, "field 'agentRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the target reference is cleared after the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.organizationView = null;
        target.bannerContainer = null;
        target.agencyIcon = null;
        target.agencyName = null;
        target.agencyContactCall = null;
        target.agentRecyclerView = null;

        // Dropping the target reference lets the component be garbage-collected even if this
        // binding object is still held.
        this.target = null;
    }
}
