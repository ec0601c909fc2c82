/*
 * Acts both as a nested-scrolling parent for its own children and as a nested-scrolling child of
 * the layout around it, through a NestedScrollingChildHelper. Each nested scroll from an inner
 * child is handled by the superclass and also passed outward. Pre-scrolls and flings go outward
 * first and the superclass gets what is left, while post-scrolls go to the superclass first and
 * then outward. The outward chain starts only when canDrag allows, and every NestedScrollingChild2
 * method delegates to the helper, which tracks the outer parent for each scroll type.
 */
package au.com.bratebex.app.ui.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.NestedScrollingChild2;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;
import android.view.View;

/**
 * CoordinatorLayout placed inside another CoordinatorLayout. Nested scrolls of its children are
 * offered to the outer layout first, so both app bars collapse in turn. The outer layout takes
 * part only while the {@link DragCallback} allows dragging.
 */
public class NestedCoordinatorLayout extends CoordinatorLayout implements NestedScrollingChild2 {

    /**
     * Holds the outer parent once startNestedScroll finds one. It is still null while the
     * superclass constructor runs.
     */
    private final NestedScrollingChildHelper childHelper;
    private DragCallback dragCallback;

    public NestedCoordinatorLayout(Context context) {
        this(context, null);
    }

    public NestedCoordinatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        childHelper = new NestedScrollingChildHelper(this);
        // Enables the child role. Without it the helper finds no outer parent, so nothing would
        // reach the outer layout.
        setNestedScrollingEnabled(true);
    }

    /**
     * The callback is read only when a nested scroll starts, so a new callback takes effect from
     * the next gesture.
     */
    public void setDragCallback(DragCallback dragCallback) {
        this.dragCallback = dragCallback;
    }

    private boolean canDrag() {
        // With no callback set, dragging is allowed.
        return dragCallback == null || dragCallback.canDragAppBars();
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        boolean handled = super.onStartNestedScroll(child, target, axes, type);
        // The outer chain is started even when this layout's behaviours already accept the scroll.
        // The result is true if either side accepts, so the child keeps sending events.
        return (canDrag() && startNestedScroll(axes, type)) || handled;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // The outer layout scrolls first; this layout gets what is left.
        int[] parentConsumed = new int[2];
        // For example, if dy is 30 and the outer layout takes 20, the superclass is offered 10.
        // With no outer parent started, parentConsumed stays 0 and the superclass gets the whole
        // 30.
        dispatchNestedPreScroll(dx, dy, parentConsumed, null, type);
        super.onNestedPreScroll(target, dx - parentConsumed[0], dy - parentConsumed[1], consumed, type);
        // The superclass writes its own share into consumed, so the outer share is added only
        // after that call; in the example, consumed[1] ends as the inner share plus 20.
        consumed[0] += parentConsumed[0];
        consumed[1] += parentConsumed[1];
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // The child's own consumed and unconsumed figures are passed outward unchanged.
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        super.onStopNestedScroll(target, type);
        // The outer scroll of the same type ends together with this layout's own.
        stopNestedScroll(type);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // If the outer layout takes the pre-fling, the superclass is never asked.
        return dispatchNestedPreFling(velocityX, velocityY) || super.onNestedPreFling(target, velocityX, velocityY);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // The same order applies: the outer layout first, and the superclass only if the outer one
        // declines.
        return dispatchNestedFling(velocityX, velocityY, consumed) || super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // Called from the superclass constructor, before the helper exists.
        if (childHelper != null) {
            childHelper.setNestedScrollingEnabled(enabled);
        }
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        // The one-argument forms are the untyped NestedScrollingChild calls, which the helper
        // treats as touch scrolls.
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return childHelper.startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public void stopNestedScroll(int type) {
        childHelper.stopNestedScroll(type);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return childHelper.hasNestedScrollingParent(type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        @Nullable int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        @Nullable int[] offsetInWindow, int type) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow,
                                           int type) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Tells whether the content is taller than the screen, so that dragging the app bars makes sense.
     */
    public interface DragCallback {
        boolean canDragAppBars();
    }
}
