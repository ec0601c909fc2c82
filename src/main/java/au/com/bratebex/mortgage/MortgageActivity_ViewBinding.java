/*
 * Connects a MortgageActivity to its layout. The constructor looks up each required view by id in
 * the source view, casts it and stores it in the activity's fields, and it attaches a debounced
 * click listener to the enquiry button that calls sendEnquiry. unbind reverses this by nulling
 * those fields and removing the listener, and it may run only once per binding.
 */
package au.com.bratebex.mortgage;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class MortgageActivity_ViewBinding<T extends MortgageActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.sendEnquiryButton so unbind can still remove the listener after that
   * activity field is nulled.
   */
  private View sendEnquiryView;

  @UiThread
  public MortgageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if an id is missing from the layout or its
    // view has a different type, so the layout and the field types must match.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'toolbar'", Toolbar.class);
    target.loanAmountText = Utils.findRequiredViewAsType(source, R.id.loan_amount, "field 'loanAmountText'", TextView.class);
    target.monthlyPayText = Utils.findRequiredViewAsType(source, R.id.monthly_payment, "field 'monthlyPayText'", TextView.class);
    target.propertyPriceInput = Utils.findRequiredViewAsType(source, R.id.property_price, "field 'propertyPriceInput'", EditText.class);
    target.loanToValueRatioInput = Utils.findRequiredViewAsType(source, R.id.loan_to_value_ratio, "field 'loanToValueRatioInput'", EditText.class);
    target.interestRateInput = Utils.findRequiredViewAsType(source, R.id.interest_rate, "field 'interestRateInput'", EditText.class);
    target.loanTenureInput = Utils.findRequiredViewAsType(source, R.id.loan_tenure, "field 'loanTenureInput'", EditText.class);
    sendEnquiryView = Utils.findRequiredView(source, R.id.button_send_enquiry, "field 'sendEnquiryButton' and method 'sendEnquiry'");
    target.sendEnquiryButton = sendEnquiryView;
    // DebouncingOnClickListener drops clicks that come too quickly after the previous one, so a
    // fast double tap starts a single enquiry.
    sendEnquiryView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendEnquiry();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.loanAmountText = null;
    target.monthlyPayText = null;
    target.propertyPriceInput = null;
    target.loanToValueRatioInput = null;
    target.interestRateInput = null;
    target.loanTenureInput = null;
    target.sendEnquiryButton = null;

    sendEnquiryView.setOnClickListener(null);
    sendEnquiryView = null;

    this.target = null;
  }
}
