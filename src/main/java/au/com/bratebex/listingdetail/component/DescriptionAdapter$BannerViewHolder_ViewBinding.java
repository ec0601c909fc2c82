/*
 * Wires a BannerViewHolder to its inflated item view. The constructor looks up the banner
 * ImageView and sends debounced taps on the disclaimer view to showBannerDescription. unbind
 * undoes both, so the holder and the views can be released.
 */
package au.com.bratebex.listingdetail.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class DescriptionAdapter$BannerViewHolder_ViewBinding<T extends DescriptionAdapter.BannerViewHolder> implements Unbinder {
  protected T target;

  private View disclaimerView;

  @UiThread
  public DescriptionAdapter$BannerViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not an ImageView, so the
    // banner layout must contain one under this id.
    target.adsBanner = Utils.findRequiredViewAsType(source, R.id.ads_banner, "field 'adsBanner'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.disclaimer, "method 'showBannerDescription'");
    disclaimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showBannerDescription();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one ends by setting target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.adsBanner = null;

    disclaimerView.setOnClickListener(null);
    disclaimerView = null;

    this.target = null;
  }
}
