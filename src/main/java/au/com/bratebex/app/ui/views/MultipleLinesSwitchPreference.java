/*
 * Preference switch whose bound row has every TextView set to wrap over several lines, with no
 * ellipsizing, so long titles and summaries are not cut off.
 */
package au.com.bratebex.app.ui.views;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MultipleLinesSwitchPreference extends SwitchPreference {
    public MultipleLinesSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MultipleLinesSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        makeTextMultiLine(view);
    }

    protected void makeTextMultiLine(View view) {
        // The recursion walks the whole view tree, so TextViews nested at any depth are reached.
        if (view instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) view;
            for (int childCount = 0; childCount < container.getChildCount(); childCount++) {
                makeTextMultiLine(container.getChildAt(childCount));
            }
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setSingleLine(false);
            // The null ellipsize removes any truncation marker so wrapped text is shown in full.
            textView.setEllipsize(null);
        }
    }
}
