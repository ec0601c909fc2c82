/*
 * Binds FeedFragment's five view fields and its toolbar-title click handler from an inflated view,
 * and clears them again in unbind. The constructor does every lookup at once and keeps both the
 * target and the clickable title view, so unbind can undo exactly what was set.
 */
package au.com.bratebex.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.bratebex.app.ui.views.SearchToolbarLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class FeedFragment_ViewBinding<T extends FeedFragment> implements Unbinder {
  protected T target;

  private View toolbarTitleView;

  @UiThread
  public FeedFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, so a layout
    // mismatch surfaces here rather than as a later null.
    target.feedList = Utils.findRequiredViewAsType(source, R.id.feed_list, "field 'feedList'", RecyclerView.class);
    target.searchBox = Utils.findRequiredViewAsType(source, R.id.search_box, "field 'searchBox'", SearchToolbarLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs_channel, "field 'tabLayout'", TabLayout.class);
    target.heroImage = Utils.findRequiredViewAsType(source, R.id.hero_image, "field 'heroImage'", ImageView.class);
    target.hintTextView = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hintTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_title, "method 'onToolbarClick'");
    toolbarTitleView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap calls
    // onToolbarClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.feedList = null;
    target.searchBox = null;
    target.tabLayout = null;
    target.heroImage = null;
    target.hintTextView = null;

    // The listener is removed so the title view no longer holds a reference to the fragment.
    toolbarTitleView.setOnClickListener(null);
    toolbarTitleView = null;

    this.target = null;
  }
}
