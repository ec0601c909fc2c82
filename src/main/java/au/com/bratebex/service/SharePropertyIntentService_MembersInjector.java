/*
 * Fills a SharePropertyIntentService's accountUtil and analyticsManager fields from two stored
 * providers. The providers are captured at construction and asked again on every injectMembers
 * call.
 */
package au.com.bratebex.service;

import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.utils.AccountUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SharePropertyIntentService_MembersInjector
        implements MembersInjector<SharePropertyIntentService> {
    private final Provider<AccountUtil> accountUtilProvider;

    private final Provider<AnalyticsManager> analyticsManagerProvider;

    public SharePropertyIntentService_MembersInjector(
            Provider<AccountUtil> accountUtilProvider,
            Provider<AnalyticsManager> analyticsManagerProvider) {
        // Only effective with assertions enabled; with them off a null provider is stored and
        // fails on injection.
        assert accountUtilProvider != null;
        this.accountUtilProvider = accountUtilProvider;
        assert analyticsManagerProvider != null;
        this.analyticsManagerProvider = analyticsManagerProvider;
    }

    public static MembersInjector<SharePropertyIntentService> create(
            Provider<AccountUtil> accountUtilProvider,
            Provider<AnalyticsManager> analyticsManagerProvider) {
        return new SharePropertyIntentService_MembersInjector(
                accountUtilProvider, analyticsManagerProvider);
    }

    @Override
    public void injectMembers(SharePropertyIntentService instance) {
        // A null service is rejected first, so neither provider is called for it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // accountUtil is set before analyticsManager, so if the second provider throws, the
        // service is left with only accountUtil replaced.
        instance.accountUtil = accountUtilProvider.get();
        instance.analyticsManager = analyticsManagerProvider.get();
    }
}
