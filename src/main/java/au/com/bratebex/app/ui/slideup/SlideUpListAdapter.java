package au.com.bratebex.app.ui.slideup;

import android.support.v7.widget.RecyclerView;

/**
 * Used by the {@link SlideUpListFragment} to represent {@link SlideUpData} models.
 */
public abstract class SlideUpListAdapter<T extends SlideUpData, VH extends RecyclerView.ViewHolder>
    extends RecyclerView.Adapter<VH> {

  private T item;

  /**
   * Set the item for the adapter
   */
  public void setItem(T item) {
    this.item = item;
    // Every call rebinds all rows, even for the same item or null, since no finer change is
    // reported.
    notifyDataSetChanged();
  }
}
