/*
 * A plain ViewPager with a switch for swiping. After setPagingEnabled(false), both touch handlers
 * return false without calling the superclass, so the pager ignores drags and never intercepts its
 * children's touches until paging is turned back on.
 */
package au.com.bratebex.app.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DisableTouchViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public DisableTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.pagingEnabled && super.onInterceptTouchEvent(event);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
