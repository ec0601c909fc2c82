/*
 * Fills a CombineViewHolder's label and value TextViews from its item view, throwing at once if
 * either view is missing or has the wrong type. Both references are cleared on a single allowed
 * unbind.
 */
package au.com.bratebex.listingdetail.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class DescriptionAdapter$CombineViewHolder_ViewBinding<T extends DescriptionAdapter.CombineViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DescriptionAdapter$CombineViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.label = Utils.findRequiredViewAsType(source, R.id.txt_label, "field 'label'", TextView.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.txt_value, "field 'value'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind. target is set to null only after both view references have
    // been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.label = null;
    target.value = null;

    this.target = null;
  }
}
