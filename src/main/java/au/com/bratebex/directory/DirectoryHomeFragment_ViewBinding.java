/*
 * Binds the fragment's toolbar, search box, tabs and pager from the inflated layout, and routes
 * search box clicks to showSuggestion. unbind nulls those fields and removes the click listener,
 * and it may run only once.
 */
package au.com.bratebex.directory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import au.com.bratebex.app.ui.views.DisableTouchViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class DirectoryHomeFragment_ViewBinding<T extends DirectoryHomeFragment> implements Unbinder {
  protected T target;

  private View searchBoxView;

  @UiThread
  public DirectoryHomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or the view has a different type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.search_box, "field 'searchBox' and method 'showSuggestion'");
    target.searchBox = Utils.castView(view, R.id.search_box, "field 'searchBox'", TextView.class);
    // Kept so that unbind can remove the click listener.
    searchBoxView = view;
    // The debouncing listener ignores further taps until the current one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showSuggestion();
      }});
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", DisableTouchViewPager.class);
  }


  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.toolbar = null;
    target.searchBox = null;
    target.tabLayout = null;
    target.viewPager = null;

    searchBoxView.setOnClickListener(null);
    searchBoxView = null;

    this.target = null;
  }
}
