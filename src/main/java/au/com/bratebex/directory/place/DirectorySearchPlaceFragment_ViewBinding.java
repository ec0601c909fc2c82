/*
 * Binds the fragment's four view fields to views found by id in the inflated layout, and unbind()
 * clears them again. Every lookup is required, so a missing id or a wrong view type throws while
 * the binding is being built.
 */
package au.com.bratebex.directory.place;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import au.com.bratebex.app.ui.views.SearchSuggestionEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class DirectorySearchPlaceFragment_ViewBinding<T extends DirectorySearchPlaceFragment>
    implements Unbinder {
  protected T target;

  @UiThread
  public DirectorySearchPlaceFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.searchSuggestionEditText = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchSuggestionEditText'", SearchSuggestionEditText.class);
    target.actionClear = Utils.findRequiredView(source, R.id.action_clear, "field 'actionClear'");
    target.placeList = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'placeList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() finds the target already cleared and returns without touching the
    // fragment.
    if (target == null) {
      return;
    }

    target.toolbar = null;
    target.searchSuggestionEditText = null;
    target.actionClear = null;
    target.placeList = null;

    this.target = null;
  }
}
