/*
 * Callback the presenter uses to hand the activity its formatted loan amount and monthly payment.
 */
package au.com.bratebex.mortgage;

public interface MortgageContract {
    interface View {
        void showLoanAmounts(String loanAmount, String monthlyPayment);
    }
}
