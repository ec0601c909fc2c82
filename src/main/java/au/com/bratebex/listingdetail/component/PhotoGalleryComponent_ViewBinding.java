/*
 * Sets a PhotoGalleryComponent's pager and page-counter fields from its inflated layout, throwing
 * if either id is missing or has the wrong view type. Both fields are set to null on unbind.
 */
package au.com.bratebex.listingdetail.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import au.com.bratebex.app.ui.views.LoopImageViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class PhotoGalleryComponent_ViewBinding<T extends PhotoGalleryComponent> implements Unbinder {
  protected T target;

  @UiThread
  public PhotoGalleryComponent_ViewBinding(T target, View source) {
    this.target = target;

    // Only the raw LoopImageViewPager class is checked; its String type argument is erased and not
    // verified at runtime.
    target.loopImageViewPager = Utils.findRequiredViewAsType(source, R.id.circle_image_view, "field 'loopImageViewPager'", LoopImageViewPager.class);
    target.imagePageNumber = Utils.findRequiredViewAsType(source, R.id.circle_image_page_number, "field 'imagePageNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.loopImageViewPager = null;
    target.imagePageNumber = null;

    this.target = null;
  }
}
