/*
 * Sets MeFragment's package-private accountUtil, analyticsManager and presenter fields from three
 * providers. DaggerMeComponent creates it and runs injectMembers on each inject call.
 */
package au.com.bratebex.app.ui.me;

import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.utils.AccountUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MeFragment_MembersInjector implements MembersInjector<MeFragment> {
    private final Provider<AccountUtil> accountUtilProvider;
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<MePresenter> mePresenterProvider;

    public MeFragment_MembersInjector(
            Provider<AccountUtil> accountUtilProvider,
            Provider<AnalyticsManager> analyticsManagerProvider,
            Provider<MePresenter> mePresenterProvider) {
        // These asserts only run with assertions enabled; otherwise a null provider first fails
        // when injectMembers calls get().
        assert accountUtilProvider != null;
        this.accountUtilProvider = accountUtilProvider;
        assert analyticsManagerProvider != null;
        this.analyticsManagerProvider = analyticsManagerProvider;
        assert mePresenterProvider != null;
        this.mePresenterProvider = mePresenterProvider;
    }

    public static MembersInjector<MeFragment> create(
            Provider<AccountUtil> accountUtilProvider,
            Provider<AnalyticsManager> analyticsManagerProvider,
            Provider<MePresenter> mePresenterProvider) {
        return new MeFragment_MembersInjector(
                accountUtilProvider, analyticsManagerProvider, mePresenterProvider);
    }

    @Override
    public void injectMembers(MeFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // get() is called on every provider on each injection, in account, analytics, presenter
        // order. Whether the instances are shared is up to the providers.
        instance.accountUtil = accountUtilProvider.get();
        instance.analyticsManager = analyticsManagerProvider.get();
        instance.presenter = mePresenterProvider.get();
    }
}
