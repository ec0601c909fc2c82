/*
 * Assigns accountUtil and analyticsManager on a PropertyDetailDescriptionFragment from two
 * providers. Each provider is asked at injection time, not when this object is built.
 * injectMembers rejects a null fragment with a NullPointerException before touching either
 * provider.
 */
package au.com.bratebex.listingdetail;

import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.utils.AccountUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PropertyDetailDescriptionFragment_MembersInjector
    implements MembersInjector<PropertyDetailDescriptionFragment> {
  private final Provider<AccountUtil> accountUtilProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public PropertyDetailDescriptionFragment_MembersInjector(
      Provider<AccountUtil> accountUtilProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    // These asserts run only when Java assertions are enabled. Otherwise a null provider shows up
    // later as a NullPointerException in injectMembers.
    assert accountUtilProvider != null;
    this.accountUtilProvider = accountUtilProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<PropertyDetailDescriptionFragment> create(
      Provider<AccountUtil> accountUtilProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new PropertyDetailDescriptionFragment_MembersInjector(
        accountUtilProvider, analyticsManagerProvider);
  }

  @Override
  public void injectMembers(PropertyDetailDescriptionFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() again, so what the fragment receives depends on how each provider
    // is scoped.
    instance.accountUtil = accountUtilProvider.get();
    instance.analyticsManager = analyticsManagerProvider.get();
  }
}
