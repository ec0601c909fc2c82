/*
 * Assigns a CellViewHolder's label TextView from its item view when the holder is built, and sets
 * it back to null on unbind. unbind may run only once, since a second call finds the target
 * already cleared.
 */
package au.com.bratebex.listingdetail.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class DescriptionAdapter$CellViewHolder_ViewBinding<T extends DescriptionAdapter.CellViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DescriptionAdapter$CellViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // CellViewHolder is built from both the left and the right cell layouts, so both must contain
    // a TextView with this id.
    target.labelTextView = Utils.findRequiredViewAsType(source, R.id.about_me_text, "field 'labelTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.labelTextView = null;

    this.target = null;
  }
}
