/*
 * Turns the AppBarLayout's continuous vertical offset into three states. onStateChanged is called
 * only when the state differs from the last one seen, and tracking starts from IDLE.
 */
package au.com.bratebex.app.ui.utils;

import android.support.design.widget.AppBarLayout;

/**
 * Listening to {@link AppBarLayout} state changes for
 * {@link State#EXPANDED}
 * {@link State#COLLAPSED}
 * {@link State#IDLE}
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

  private State state = State.IDLE;

  @Override
  public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    // Offset 0 means fully expanded. An offset whose magnitude reaches getTotalScrollRange, e.g.
    // -300 with a range of 300, means collapsed, and anything between is IDLE. Because state
    // starts as IDLE, a first in-between offset reports nothing.
    if (verticalOffset == 0) {
      if (state != State.EXPANDED) {
        onStateChanged(appBarLayout, State.EXPANDED);
      }
      state = State.EXPANDED;
    } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
      if (state != State.COLLAPSED) {
        onStateChanged(appBarLayout, State.COLLAPSED);
      }
      state = State.COLLAPSED;
    } else {
      if (state != State.IDLE) {
        onStateChanged(appBarLayout, State.IDLE);
      }
      state = State.IDLE;
    }
  }

  public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

  public enum State {
    EXPANDED,
    COLLAPSED,
    IDLE
  }
}
