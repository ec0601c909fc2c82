/*
 * Copies values from three providers into a SettingsFragment's package-visible fields: account
 * utility, API client and analytics manager. The fragment component creates one instance through
 * create() and calls injectMembers() on each inject(). Every call asks each provider once, so the
 * fields get whatever the providers return at that moment.
 */
package au.com.bratebex.app.ui.settings;

import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.utils.AccountUtil;

import com.selmelia.regional.ApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<AccountUtil> accountUtilProvider;
  private final Provider<ApiClient> apiClientProvider;
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public SettingsFragment_MembersInjector(
      Provider<AccountUtil> accountUtilProvider, Provider<ApiClient> apiClientProvider, Provider<AnalyticsManager> analyticsManagerProvider) {  
    // Checked only when assertions are enabled; otherwise a null provider is kept unchecked until
    // injectMembers() uses it.
    assert accountUtilProvider != null;
    this.accountUtilProvider = accountUtilProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<AccountUtil> accountUtilProvider, Provider<ApiClient> apiClientProvider, Provider<AnalyticsManager> analyticsManagerProvider) {  
    return new SettingsFragment_MembersInjector(accountUtilProvider, apiClientProvider, analyticsManagerProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {  
    // Fails fast on a null fragment, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.accountUtil = accountUtilProvider.get();
    instance.apiClient = apiClientProvider.get();
    instance.analyticsManager = analyticsManagerProvider.get();
  }
}
