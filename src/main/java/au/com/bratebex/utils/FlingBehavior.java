/*
 * Adds a direction flag to the app bar's coordinator behavior. Each nested pre-scroll records
 * whether the content last moved down, and the fling handler checks that flag together with the
 * fling speed.
 */
package au.com.bratebex.utils;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

/**
 * On a fast upward fling of a {@link NestedScrollView}, scrolls it back to the top and lets the
 * app bar handle the fling.
 */
public final class FlingBehavior extends AppBarLayout.Behavior {
    private boolean scrollingDown;

    public FlingBehavior() {
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        if (target instanceof NestedScrollView) {
            // The speed test ignores sign, so the direction comes from scrollingDown alone.
            // Passing consumed as false tells the app bar that the content did not take the fling.
            if (Math.abs(velocityY) > 10000 && !scrollingDown) {
                ((NestedScrollView) target).smoothScrollTo(0, 0);
                consumed = false;
            }
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Positive dy means the content moved down; the flag is read by the next fling.
        scrollingDown = dy > 0;
    }
}
