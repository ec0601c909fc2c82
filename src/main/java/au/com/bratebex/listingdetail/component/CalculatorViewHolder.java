/*
 * Shows an estimated monthly mortgage repayment for a Property that has a usable sale or new
 * price. isApplicable and bindContent both use findPrice, so the component is used only when
 * bindContent will find a price. The loan-to-value ratio, interest rate and tenure come from
 * string resources, and CalculatorUtil turns the minimum price into a monthly payment that the
 * formatter renders. The chosen Price is kept in a field so the click listener set in initLayout
 * can pass it to onPriceClicked.
 */
package au.com.bratebex.listingdetail.component;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import au.com.bratebex.listingdetail.PropertyDetailAdapterCallback;
import au.com.bratebex.utils.CalculatorUtil;
import au.com.bratebex.utils.CurrencyFormattingUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selmelia.android.search.R;
import com.selmelia.regional.common.data.Recognizable;
import com.selmelia.regional.search.model.Price;
import com.selmelia.regional.search.model.Property;

import java.text.ParseException;

public class CalculatorViewHolder extends PropertyDetailComponent {

    private CurrencyFormattingUtils formatter;
    /**
     * Set on each bindContent and read when the layout is clicked, so a click reports the price
     * from the most recent binding.
     */
    Price price;
    @BindView(R.id.cal_mortgage) TextView mortgage;
    @BindView(R.id.cal_repayments) TextView repayments;
    private View view;

    public CalculatorViewHolder(final Context context, PropertyDetailAdapterCallback callback,
                  CurrencyFormattingUtils formatter) {
        super(context, callback);
        this.formatter = formatter;
    }

    @Override
    public boolean isApplicable(Recognizable data) {
        return (data instanceof Property) ? findPrice((Property)data) != null : false;
    }

    /**
     * Returns the first price whose type, in lower case, is sale or new and whose min and max are
     * both non-zero, and null when none matches. For example, Rent, then SALE with min 0, then New
     * with 500000 to 550000 yields the New price.
     */
    private Price findPrice(Property listing) {
        for(Price p : listing.getPrices()) {
            String type = p.getType().toLowerCase();
            if (("sale".equals(type) || "new".equals(type)) && p.getMin() != 0 && p.getMax() != 0) {
                return p;
            }
        }
        return null;
    }


    @Override
    protected void initLayout(FrameLayout container) {
        // View.inflate returns the container itself, so the click listener below makes the whole
        // component area clickable.
        view = View.inflate(context, R.layout.pds_calculator_layout, container);
        ButterKnife.bind(this, view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onPriceClicked(price);
            }
        });
    }

    @Override
    protected void bindContent(Recognizable data) {
        price = findPrice((Property) data);
        if (price != null) {
            try {
                // The loan-to-value ratio is parsed as a plain double, while the interest rate
                // goes through the currency formatter's parsePrice, the call that can throw
                // ParseException.
                double loanToValue = Double.parseDouble(context.getString(R.string.mortgage_loan_to_value_ratio_value));
                double interestRate = formatter.parsePrice(context.getString(R.string.mortgage_interest_rate_value), false);
                int tenure = Integer.parseInt(context.getString(R.string.mortgage_loan_tenure_value));
                // The loan amount is CalculatorUtil.percentOf applied to the minimum price, never
                // the maximum.
                double repayment = CalculatorUtil.monthlyPayment(CalculatorUtil.percentOf(price.getMin(), loanToValue), interestRate, tenure);
                String repaymentFormatted = formatter.formatPriceWithoutSymbol(repayment, true);
                repayments.setText(context.getString(R.string.pds_mortgage_calculator_monthly_repayment, repaymentFormatted));
            } catch (ParseException e) {
                // On a parse failure the repayments text keeps whatever it showed before.
                e.printStackTrace();
            }
        }
    }

}
