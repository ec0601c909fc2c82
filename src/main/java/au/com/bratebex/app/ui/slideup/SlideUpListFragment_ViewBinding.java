/*
 * Finds recycler_property_list in the inflated view and stores it in the fragment's recyclerView
 * field. unbind later clears both that field and the reference to the fragment.
 */
package au.com.bratebex.app.ui.slideup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class SlideUpListFragment_ViewBinding<T extends SlideUpListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SlideUpListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_property_list, "field 'recyclerView'", RecyclerView.class);
  }

  @CallSuper public void unbind() {
    T target = this.target;
    // Because target is cleared on the first call, a second unbind fails here with an exception
    // instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
