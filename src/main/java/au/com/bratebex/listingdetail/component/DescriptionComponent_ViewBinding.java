/*
 * Attaches a DescriptionComponent to its inflated layout. The constructor sets the recycler field
 * and sends debounced taps on the pds_desc view to showDescription. unbind removes that listener,
 * clears the references, and may be called only once.
 */
package au.com.bratebex.listingdetail.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class DescriptionComponent_ViewBinding<T extends DescriptionComponent> implements Unbinder {
  protected T target;

  private View descriptionView;

  @UiThread
  public DescriptionComponent_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.descriptionRecyclerView = Utils.findRequiredViewAsType(source, R.id.desc_recycler_view, "field 'descriptionRecyclerView'", RecyclerView.class);
    // The view is needed only for its click listener, so it is kept in descriptionView so that
    // unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.pds_desc, "method 'showDescription'");
    descriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDescription();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws if bindings were already cleared; a successful unbind leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.descriptionRecyclerView = null;

    descriptionView.setOnClickListener(null);
    descriptionView = null;

    this.target = null;
  }
}
