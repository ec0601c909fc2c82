/*
 * A LoopViewPager whose swiping can be switched off. While pagingEnabled is false, both touch
 * handlers return false without reaching the superclass, so the pager neither moves nor takes
 * gestures from its children. While it is true, canScroll decides which horizontal drags this
 * pager handles and which it leaves to the children under the touch.
 */
package au.com.bratebex.app.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import au.com.bratebex.widget.horizontalpicker.HorizontalPicker;
import au.com.bratebex.widget.loopviewpager.LoopViewPager;

public class DisableTouchLoopViewPager extends LoopViewPager {

    private boolean pagingEnabled = true;

    public DisableTouchLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The short-circuit keeps events away from the superclass's drag tracking entirely while
        // paging is disabled.
        return this.pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = false;
        // If the superclass throws IllegalArgumentException while deciding, the trace is printed
        // and the event counts as intercepted, because the method then returns true instead of
        // passing the exception on.
        try {
            if (this.pagingEnabled) {
                result = super.onInterceptTouchEvent(event);
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            result = true;
        }
        return result;
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    /**
     * ViewPager asks this for views under the touch. While paging is enabled, a nested ViewPager
     * other than this one reports that it cannot scroll, so this pager keeps the drag. A
     * HorizontalPicker reports that it can scroll, so the picker gets the drag. When paging is
     * disabled, and for any other view, the superclass decides.
     */
    @Override
    protected boolean canScroll(View view, boolean checkView, int dx, int x, int y) {
        if (this.pagingEnabled && view != this  && view instanceof ViewPager) {
            return false;
        }
        else if (this.pagingEnabled && view instanceof HorizontalPicker) {
            return true;
        } else {
            return super.canScroll(view, checkView, dx, x, y);
        }
    }
}
