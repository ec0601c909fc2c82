/*
 * Binds ExpandableContainerLayout's expandable, loading and empty panels by id under a source
 * view, throwing if any one is missing or is not of the expected type. unbind clears all three.
 */
package au.com.bratebex.app.ui.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class ExpandableContainerLayout_ViewBinding<T extends ExpandableContainerLayout> implements Unbinder {
  protected T target;

  @UiThread
  public ExpandableContainerLayout_ViewBinding(T target, View source) {
    this.target = target;

    target.mExpandableLayout = Utils.findRequiredViewAsType(source, R.id.expandable_expand_layout, "field 'mExpandableLayout'", ExpandableLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.expandable_loading_layout, "field 'mLoadingView'", ViewGroup.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.expandable_empty_layout, "field 'mEmptyView'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run. target is cleared only after the fields, so a
    // repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mExpandableLayout = null;
    target.mLoadingView = null;
    target.mEmptyView = null;

    this.target = null;
  }
}
