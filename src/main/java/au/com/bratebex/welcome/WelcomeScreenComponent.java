/*
 * Declares the single inject entry point that DaggerWelcomeScreenComponent implements for
 * WelcomeScreenActivity.
 */
package au.com.bratebex.welcome;

public interface WelcomeScreenComponent {

    void inject(WelcomeScreenActivity activity);

}
