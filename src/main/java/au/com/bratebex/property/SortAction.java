/*
 * Callback pair from the sort rows to their owner: one marks the current choice, the other reports
 * a pick.
 */
package au.com.bratebex.property;

import android.widget.RadioButton;

interface SortAction {
    void checkMatching(RadioButton radio, String sortKey);

    void onSortSelected(String sortKey);
}
