/*
 * ButterKnife binding that fills the fragment's five view fields from a root view and clears them
 * again on unbind.
 */
package au.com.bratebex.directory.suggestion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import au.com.bratebex.app.ui.views.SearchSuggestionEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class DirectorySuggestionFragment_ViewBinding<T extends DirectorySuggestionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DirectorySuggestionFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup uses a required finder, so a missing id or a view of the wrong type throws
    // during binding instead of leaving a null field. The quoted field name appears in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, android.R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.searchSuggestionEditText = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchSuggestionEditText'", SearchSuggestionEditText.class);
    target.actionClear = Utils.findRequiredView(source, R.id.action_clear, "field 'actionClear'");
    target.suggestionList = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'suggestionList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbind works once: it nulls every bound field and the target, and a second call throws
    // IllegalStateException.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.toolbar = null;
    target.progressBar = null;
    target.searchSuggestionEditText = null;
    target.actionClear = null;
    target.suggestionList = null;

    this.target = null;
  }
}
