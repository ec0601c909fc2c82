/*
 * Assigns CalculatorViewHolder's mortgage and repayments text views from the inflated layout,
 * throwing if either id is missing or is not a TextView. unbind clears both fields and throws if
 * it is called a second time.
 */
package au.com.bratebex.listingdetail.component;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class CalculatorViewHolder_ViewBinding<T extends CalculatorViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public CalculatorViewHolder_ViewBinding(T target, View source) {
        // target is kept so unbind can later null its fields.
        this.target = target;

        target.mortgage = Utils.findRequiredViewAsType(source, R.id.cal_mortgage, "field 'mortgage'", TextView.class);
        target.repayments = Utils.findRequiredViewAsType(source, R.id.cal_repayments, "field 'repayments'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mortgage = null;
        target.repayments = null;

        this.target = null;
    }
}
