/*
 * ButterKnife binding for ToolbarFragment: the constructor looks up both views in the given root,
 * and unbind clears them.
 */
package au.com.bratebex.app.ui.fragments;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class ToolbarFragment_ViewBinding<T extends au.com.bratebex.app.ui.fragments.ToolbarFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ToolbarFragment_ViewBinding(T target, View source) {
    this.target = target;
    // The toolbar lookup allows a missing view and assigns null, while the progress bar lookup
    // throws if its view is absent.
    target.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar_actionbar, "field \'mToolbar\'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field \'progressBar\'", ProgressBar.class);
  }

  @Override
  @UiThread
  public void unbind() {
    // A null target means unbind already ran, so a second call does nothing.
    if (target != null) {
      target.mToolbar = null;
      target.progressBar = null;
      target = null;
    }
  }
}
