/*
 * A Dagger members injector that sets LoginFragment's package-private analyticsManager field from
 * its provider. It takes a fresh get() on every injectMembers call and throws NullPointerException
 * for a null fragment.
 */
package au.com.bratebex.login;

import au.com.bratebex.eventtracking.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public LoginFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    // This null check runs only when Java assertions are enabled.
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<LoginFragment> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new LoginFragment_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is package-private so this injector, in the same package, can assign it directly.
    instance.analyticsManager = analyticsManagerProvider.get();
  }
}
