/*
 * Fills SignUpDialog's three injected fields from providers. create stores one provider per
 * dependency. Each injectMembers call asks every provider for a value and assigns it straight to
 * the dialog's package-private fields, which is why this class must share the dialog's package.
 */
package au.com.bratebex.login.dialog;

import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.utils.AccountUtil;

import com.selmelia.regional.ApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignUpDialog_MembersInjector
    implements MembersInjector<SignUpDialog> {
  private final Provider<AccountUtil> accountUtilProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ApiClient> apiClientProvider;

  public SignUpDialog_MembersInjector(
      Provider<AccountUtil> accountUtilProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ApiClient> apiClientProvider) {
    // These checks run only when Java assertions are enabled. Without them, a null provider shows
    // up only when injectMembers calls it.
    assert accountUtilProvider != null;
    this.accountUtilProvider = accountUtilProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  public static MembersInjector<SignUpDialog> create(
      Provider<AccountUtil> accountUtilProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ApiClient> apiClientProvider) {
    return new SignUpDialog_MembersInjector(
        accountUtilProvider, analyticsManagerProvider, apiClientProvider);
  }

  @Override
  public void injectMembers(SignUpDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is queried on every call, so injecting twice can hand the dialog new
    // instances, depending on the provider.
    instance.accountUtil = accountUtilProvider.get();
    instance.analyticsManager = analyticsManagerProvider.get();
    instance.apiClient = apiClientProvider.get();
  }
}
