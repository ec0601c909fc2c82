/*
 * Binds five views of a PropertyDetailFragment from its inflated layout and clears them again in
 * unbind. The target is held between the two calls. unbind sets it to null, so a second unbind
 * throws IllegalStateException.
 */
package au.com.bratebex.listingdetail;

import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class PropertyDetailFragment_ViewBinding<T extends PropertyDetailFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PropertyDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.propertyDetailLoadingLayout = Utils.findRequiredView(source, R.id.pds_loading_layout, "field 'propertyDetailLoadingLayout'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'toolbar'", Toolbar.class);
    // The toolbar shadow uses plain findViewById, which makes it optional. A layout without that
    // id leaves toolbarShadow null, while the other four lookups throw when their view is missing.
    target.toolbarShadow = source.findViewById(R.id.toolbar_actionbar_shadow);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.pds_content, "field 'contentView'", RecyclerView.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All five fields are nulled so the fragment no longer refers to the old view tree after
    // unbinding.
    target.propertyDetailLoadingLayout = null;
    target.toolbar = null;
    target.toolbarShadow = null;
    target.contentView = null;
    target.contentContainer = null;

    this.target = null;
  }
}
