/*
 * Assigns ChildListingComponent's recyclerView from the inflated layout, throwing if
 * pds_profile_children_recycler_view is missing or is not a RecyclerView. unbind clears it again,
 * and a second unbind throws IllegalStateException.
 */
package au.com.bratebex.listingdetail.component;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class ChildListingComponent_ViewBinding<T extends ChildListingComponent> implements Unbinder {
    protected T target;

    @UiThread
    public ChildListingComponent_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.pds_profile_children_recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;

        this.target = null;
    }
}
