/*
 * Binds the fragment's descriptionExtraRecyclerView and toolbar to views in the inflated layout,
 * after the parent ToolbarFragment binding has run.
 */
package au.com.bratebex.listingdetail;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import au.com.bratebex.app.ui.fragments.ToolbarFragment_ViewBinding;

import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class PropertyDetailDescriptionFragment_ViewBinding<T extends PropertyDetailDescriptionFragment> extends ToolbarFragment_ViewBinding<T> {
  @UiThread
  public PropertyDetailDescriptionFragment_ViewBinding(T target, View source) {
    super(target, source);

    // findRequiredViewAsType throws if the id is missing or the view has another type, and its
    // message names the field.
    target.descriptionExtraRecyclerView = Utils.findRequiredViewAsType(source, R.id.desc_extra_recycler_view, "field 'descriptionExtraRecyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'toolbar'", Toolbar.class);
  }
}
