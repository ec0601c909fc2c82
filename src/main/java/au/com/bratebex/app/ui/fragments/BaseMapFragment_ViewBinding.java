/*
 * Binds BaseMapFragment's button bar and its two buttons from an inflated view, and routes their
 * clicks to the fragment's handler methods. unbind undoes all of this. The required-view lookups
 * throw if an id is missing, and the message names the field and method involved.
 */
package au.com.bratebex.app.ui.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class BaseMapFragment_ViewBinding<T extends BaseMapFragment> implements Unbinder {
  protected T target;

  /**
   * Kept here so unbind can detach the click listeners after the target's fields have been
   * cleared.
   */
  private View myLocationView;

  private View typeButtonView;

  @UiThread
  public BaseMapFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.map_button_layout, "field 'buttonLayout'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.my_location, "field 'myLocationButton' and method 'myLocationButtonOnClick'");
    target.myLocationButton = Utils.castView(view, R.id.my_location, "field 'myLocationButton'", ImageButton.class);
    myLocationView = view;
    // The debouncing listener suppresses rapid repeat clicks, so one tap leads to one handler
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myLocationButtonOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.map_type_toggle, "field 'typeButton' and method 'mapTypeSettingOnClick'");
    target.typeButton = Utils.castView(view, R.id.map_type_toggle, "field 'typeButton'", ImageButton.class);
    typeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mapTypeSettingOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.buttonLayout = null;
    target.myLocationButton = null;
    target.typeButton = null;

    myLocationView.setOnClickListener(null);
    myLocationView = null;
    typeButtonView.setOnClickListener(null);
    typeButtonView = null;
    this.target = null;
  }
}
