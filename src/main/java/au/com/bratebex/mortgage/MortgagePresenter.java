/*
 * Computes the loan amount and monthly payment for the mortgage screen and formats them for
 * MortgageContract.View. calculate stores its four inputs before computing. createEnquiryDetail
 * later packages those stored values with the listing data, so an enquiry reflects the last
 * calculation. parseAmount turns field text into numbers through CurrencyFormattingUtils for the
 * activity.
 */
package au.com.bratebex.mortgage;

import au.com.bratebex.app.ui.models.MortgageEnquiryDetail;
import au.com.bratebex.app.ui.models.PropertyEnquiryDetail;
import au.com.bratebex.app.ui.presenters.Presenter;
import au.com.bratebex.utils.CalculatorUtil;
import au.com.bratebex.utils.CurrencyFormattingUtils;

import java.text.ParseException;

public class MortgagePresenter extends Presenter {

    private MortgageContract.View view;
    private CurrencyFormattingUtils currencyFormattingUtils;

    private double propertyPrice;
    private double loanToValueRatio;
    private double interestRate;
    private double loanTenure;

    MortgagePresenter(MortgageContract.View view,
                      CurrencyFormattingUtils currencyFormattingUtils) {
        this.view = view;
        this.currencyFormattingUtils = currencyFormattingUtils;
    }

    public double parseAmount(String amount) {
        double doubleAmount;
        try {
            // A ParseException is printed and turned into 0, so a parse failure yields 0 rather
            // than an exception.
            doubleAmount = currencyFormattingUtils.parsePrice(amount, false);
        } catch (ParseException pae) {
            pae.printStackTrace();
            doubleAmount = 0;
        }
        return doubleAmount;
    }

    public void calculate(double propertyPrice,
                          double loanToValueRatio,
                          double interestRate,
                          double loanTenure) {
        // The inputs are stored before computing so that createEnquiryDetail can reuse them later.
        this.propertyPrice = propertyPrice;
        this.loanToValueRatio = loanToValueRatio;
        this.interestRate = interestRate;
        this.loanTenure = loanTenure;

        // The loan amount comes from CalculatorUtil.percentOf applied to the price and ratio; the
        // monthly payment is computed only for a positive tenure and is otherwise shown as 0.
        double loanAmount = CalculatorUtil.percentOf(propertyPrice, loanToValueRatio);
        double monthlyPayment = 0;
        if (loanTenure > 0) {
            monthlyPayment = CalculatorUtil.monthlyPayment(loanAmount, interestRate, loanTenure);
        }
        view.showLoanAmounts(
                currencyFormattingUtils.formatPriceWithoutSymbol(loanAmount, false),
                currencyFormattingUtils.formatPriceWithoutSymbol(monthlyPayment, false)
        );
    }

    /**
     * Uses the fields stored by the last calculate call; before any calculation they are all 0.0.
     */
    public MortgageEnquiryDetail createEnquiryDetail(String listingId, String priceType, int tier) {
        PropertyEnquiryDetail enquiryDetail = new PropertyEnquiryDetail(listingId, priceType, tier);
        return new MortgageEnquiryDetail(enquiryDetail, propertyPrice, loanToValueRatio, interestRate, loanTenure);
    }
}
