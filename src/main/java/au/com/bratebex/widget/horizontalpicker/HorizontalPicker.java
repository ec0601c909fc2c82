package au.com.bratebex.widget.horizontalpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A picker scrolled sideways. A pager holding one leaves horizontal drags to it
 * (see DisableTouchLoopViewPager.canScroll).
 */
public class HorizontalPicker extends View {

    public HorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
