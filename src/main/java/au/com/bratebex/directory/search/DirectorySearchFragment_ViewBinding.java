/*
 * Connects the fragment's recyclerView field to the view with id recycler_view in the given
 * layout, and later sets it back to null so the fragment stops holding that view.
 */
package au.com.bratebex.directory.search;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class DirectorySearchFragment_ViewBinding<T extends DirectorySearchFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DirectorySearchFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
