/*
 * Array adapter for spinners that removes the left padding of the selected-item view and can turn
 * the first entry into an unselectable, dimmed row in the drop-down list.
 */
package au.com.bratebex.searchfilter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class SpinnerArrayAdapter<T> extends ArrayAdapter<T> {
    private boolean firstItemDisabled;

    public SpinnerArrayAdapter(Context context,
                               int resource,
                               List<T> objects) {
        super(context, resource, objects);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);

        // Only the left padding becomes zero; top, right and bottom keep the values from the
        // inflated layout.
        v.setPadding(0, v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom());

        return v;
    }

    @Override
    public boolean isEnabled(int position) {
        if (firstItemDisabled && position == 0) {
            // Disable the first item of the spinner:
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns this adapter for chaining; the flag takes effect the next time rows are built or
     * isEnabled is asked.
     */
    public SpinnerArrayAdapter setFirstItemDisabled(boolean disabled) {
        this.firstItemDisabled = disabled;
        return this;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);

        // The cast relies on the drop-down layout set in the constructor having a TextView root.
        TextView tv = (TextView) view;
        // Alpha is set on both branches because convertView may be a recycled row that was dimmed
        // at position 0.
        if (firstItemDisabled && position == 0) {
            // Dim the disabled item:
            tv.setAlpha(0.38f);
        } else {
            // Show enabled items fully opaque:
            tv.setAlpha(1f);
        }

        return view;
    }
}
