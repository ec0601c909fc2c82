/*
 * Fills FacebookLoginDialog's three injected fields for Dagger from the providers given at
 * construction. accountUtil and analytics receive the objects their providers return at injection
 * time. apiClientProvider receives the provider itself, so the dialog can get an ApiClient for
 * each request. injectMembers rejects a null dialog, while the constructor's null checks are
 * asserts that run only when assertions are enabled.
 */
package au.com.bratebex.login.dialog;

import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.utils.AccountUtil;

import com.selmelia.regional.ApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FacebookLoginDialog_MembersInjector implements MembersInjector<FacebookLoginDialog> {
  private final Provider<AccountUtil> accountUtilProvider;

  private final Provider<AnalyticsManager> analyticsProvider;

  private final Provider<ApiClient> apiClientProvider;

  public FacebookLoginDialog_MembersInjector(
      Provider<AccountUtil> accountUtilProvider,
      Provider<AnalyticsManager> analyticsProvider,
      Provider<ApiClient> apiClientProvider) {
    assert accountUtilProvider != null;
    this.accountUtilProvider = accountUtilProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  public static MembersInjector<FacebookLoginDialog> create(
      Provider<AccountUtil> accountUtilProvider,
      Provider<AnalyticsManager> analyticsProvider,
      Provider<ApiClient> apiClientProvider) {
    return new FacebookLoginDialog_MembersInjector(accountUtilProvider, analyticsProvider, apiClientProvider);
  }

  @Override
  public void injectMembers(FacebookLoginDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in declaration order, each from its own provider.
    instance.accountUtil = accountUtilProvider.get();
    instance.analytics = analyticsProvider.get();
    // The provider is stored rather than an instance, matching the dialog's Provider<ApiClient>
    // field.
    instance.apiClientProvider = apiClientProvider;
  }
}
