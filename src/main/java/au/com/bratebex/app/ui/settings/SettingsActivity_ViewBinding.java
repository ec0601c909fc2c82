/*
 * Finds the toolbar in the given view and assigns it to the activity's mToolbar. unbind() clears
 * that field and the target, and a second unbind() throws IllegalStateException.
 */
package au.com.bratebex.app.ui.settings;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SettingsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if R.id.toolbar_actionbar is missing or is not a Toolbar, so a layout without it
    // fails at bind time.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    this.target = null;
  }
}
