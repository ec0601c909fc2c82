/*
 * Fills SignUpFragment's analytics field for Dagger. It holds a provider of AnalyticsManager, and
 * injectMembers assigns the provider's get() result to the fragment.
 */
package au.com.bratebex.login;

import au.com.bratebex.eventtracking.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignUpFragment_MembersInjector implements MembersInjector<SignUpFragment> {
  private final Provider<AnalyticsManager> analyticsProvider;

  public SignUpFragment_MembersInjector(Provider<AnalyticsManager> analyticsProvider) {
    // The null check is an assert, so it only runs when JVM assertions are enabled.
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<SignUpFragment> create(Provider<AnalyticsManager> analyticsProvider) {
    return new SignUpFragment_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(SignUpFragment instance) {
    // A null fragment is rejected with NullPointerException before any field is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analytics = analyticsProvider.get();
  }
}
