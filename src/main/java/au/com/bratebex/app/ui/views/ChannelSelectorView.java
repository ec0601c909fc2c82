package au.com.bratebex.app.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selmelia.android.search.R;

/**
 * Row of radio buttons choosing the channel group of a sale search, one per label of
 * R.array.channel_group: sale and new, sale only, new only. Positions follow the filter's channel
 * groups, and position 0 is selected at start.
 */
public class ChannelSelectorView extends RadioGroup {

    public ChannelSelectorView(Context context) {
        this(context, null);
    }

    public ChannelSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (String label : getResources().getStringArray(R.array.channel_group)) {
            RadioButton button = new RadioButton(context);
            button.setText(label);
            // RadioGroup gives each added child an id, which check() uses.
            addView(button);
        }
        setSelection(0);
    }

    public int getSelectedItemPosition() {
        return indexOfChild(findViewById(getCheckedRadioButtonId()));
    }

    public void setSelection(int position) {
        check(getChildAt(position).getId());
    }
}
