/*
 * Connects MeFragment to its layout. The constructor looks up the two header TextViews and five
 * clickable rows in the source view, stores the TextViews on the fragment, and sends clicks to the
 * fragment's handlers. unbind undoes all of this and may run only once.
 */
package au.com.bratebex.app.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View loginSubtitleView;

  private View mortgageView;

  private View settingsView;

  private View feedbackView;

  private View rateView;

  @UiThread
  public MeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing, so the layout must contain the title and
    // all five clickable ids.
    target.tvLoginTitle = Utils.findRequiredViewAsType(source, R.id.me_login_title, "field 'tvLoginTitle'", TextView.class);
    // The subtitle is both a field and a click target, so one lookup serves both the cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.me_login_subtitle, "field 'tvLoginSubtitle' and method 'onClickLogin'");
    target.tvLoginSubtitle = Utils.castView(view, R.id.me_login_subtitle, "field 'tvLoginSubtitle'", TextView.class);
    loginSubtitleView = view;
    // The debouncing listener suppresses rapid repeat taps before calling the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_mortgage, "method 'onClickMortgage'");
    mortgageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMortgage();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_settings, "method 'onClickSettings'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_feedback, "method 'onClickFeedback'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_rate, "method 'onClickRate'");
    rateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvLoginTitle = null;
    target.tvLoginSubtitle = null;

    // Clearing listeners stops the views from holding references back to the fragment.
    loginSubtitleView.setOnClickListener(null);
    loginSubtitleView = null;
    mortgageView.setOnClickListener(null);
    mortgageView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    rateView.setOnClickListener(null);
    rateView = null;

    this.target = null;
  }
}
