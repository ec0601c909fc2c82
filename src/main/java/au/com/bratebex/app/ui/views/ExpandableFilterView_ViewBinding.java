/*
 * Binds ExpandableFilterView's content frame, content container, title, value, close text and
 * expand button by id under a source view, throwing if any required view is missing or has the
 * wrong type. The title and close views also get debouncing click listeners that call onTitleClick
 * and onCloseClick on the target. unbind clears every field, removes those two listeners and drops
 * the target; a second unbind then throws.
 */
package au.com.bratebex.app.ui.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class ExpandableFilterView_ViewBinding<T extends ExpandableFilterView> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener again. The listener holds the target, so leaving it
   * attached would keep the target reachable from this view.
   */
  private View titleClickView;

  private View closeClickView;

  @UiThread
  public ExpandableFilterView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'contentLayout'", FrameLayout.class);
    target.contentContainerLayout = Utils.findRequiredView(source, R.id.layout_content_container, "field 'contentContainerLayout'");
    // The view is looked up once as a plain View, then cast to TextView for the field and reused
    // as the click target, so both uses share one instance.
    view = Utils.findRequiredView(source, R.id.txt_title, "field 'titleTextView' and method 'onTitleClick'");
    target.titleTextView = Utils.castView(view, R.id.txt_title, "field 'titleTextView'", TextView.class);
    titleClickView = view;
    // DebouncingOnClickListener ignores a click that arrives right after one it has just handled,
    // so a quick double tap does not call onTitleClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTitleClick();
      }
    });

    target.valueTextView = Utils.findRequiredViewAsType(source, R.id.txt_value, "field 'valueTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_close, "field 'closeTextView' and method 'onCloseClick'");
    target.closeTextView = Utils.castView(view, R.id.txt_close, "field 'closeTextView'", TextView.class);
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseClick();
      }
    });

    target.expandButtonView = Utils.findRequiredView(source, R.id.btn_expand, "field 'expandButtonView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentLayout = null;
    target.contentContainerLayout = null;
    target.titleTextView = null;
    target.valueTextView = null;
    target.closeTextView = null;
    target.expandButtonView = null;

    titleClickView.setOnClickListener(null);
    titleClickView = null;

    closeClickView.setOnClickListener(null);
    closeClickView = null;

    this.target = null;
  }
}
