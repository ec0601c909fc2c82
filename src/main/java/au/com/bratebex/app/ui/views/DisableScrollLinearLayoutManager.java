/*
 * A LinearLayoutManager whose vertical scrolling also depends on a flag that starts as true.
 */
package au.com.bratebex.app.ui.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class DisableScrollLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public DisableScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        // Both the flag and the inherited check must pass, so a horizontal manager cannot scroll
        // vertically whatever the flag holds.
        return scrollEnabled && super.canScrollVertically();
    }

}
