/*
 * Attaches DropDownRangeFilterView's title text and both spinners by looking each one up by id
 * under a source view; the lookup fails if a view is missing or has the wrong type. unbind
 * detaches them again.
 */
package au.com.bratebex.app.ui.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class DropDownRangeFilterView_ViewBinding<T extends DropDownRangeFilterView> implements Unbinder {
  protected T target;

  @UiThread
  public DropDownRangeFilterView_ViewBinding(T target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleTextView'", TextView.class);
    target.spinnerMinView = Utils.findRequiredViewAsType(source, R.id.spinner_min, "field 'spinnerMinView'", Spinner.class);
    target.spinnerMaxView = Utils.findRequiredViewAsType(source, R.id.spinner_max, "field 'spinnerMaxView'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because target is set to null once the fields have been reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTextView = null;
    target.spinnerMinView = null;
    target.spinnerMaxView = null;

    this.target = null;
  }
}
