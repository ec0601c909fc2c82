/*
 * Adds the toolbar and map container lookups to the BaseMapFragment bindings made by the parent
 * constructor. Both ids must exist in the inflated layout, or the lookup throws.
 */
package au.com.bratebex.app.ui.fragments;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class PropertyDetailMapFragment_ViewBinding<T extends PropertyDetailMapFragment> extends BaseMapFragment_ViewBinding<T> {
  @UiThread
  public PropertyDetailMapFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'toolbar'", Toolbar.class);
    target.mapContainer = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapContainer'", ViewGroup.class);
  }
}
