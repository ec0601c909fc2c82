/*
 * Declares the injection entry point that MortgageActivity.initialise calls through
 * DaggerMortgageComponent.
 */
package au.com.bratebex.mortgage;

public interface MortgageComponent {
    void inject(MortgageActivity activity);
}
