package au.com.bratebex.utils;

public class CalculatorUtil {

    /**
     * A percent of zero or less returns the full amount, not zero. Example: 20 percent of 500000
     * gives 100000.
     */
    public static double percentOf(double fullAmount , double percent) {
        return percent <= 0 ? fullAmount : fullAmount / 100 * percent;
    }

    /**
     * Example: 300000 at 6% over 30 years gives i = 0.005, N = 360, about 1798.65. A rate of 0
     * gives 0/0, which becomes 0.
     */
    public static double monthlyPayment(double loanAmount, double interestRate, double termYears) {
        // Calculate P * ( i * ( 1 + i ) ^ N ) / ( ( 1 + i ) ^ N ) - 1 )
        // Where, P = initial loan amount, N = number of monthly payments (term in years * 12),
        // i = monthly interest (annual interest / 12 / 100)
        double i = Math.abs(interestRate / 100d / 12d);
        double y = Math.pow(1 + i, termYears * 12);
        double payment = loanAmount * i * y / (y - 1);
        // IGNORE NaN and negatives
        payment = Double.isNaN(payment) || Double.isInfinite(payment) ? 0 : payment;
        payment = Math.max(0, payment);
        return payment;
    }
}
