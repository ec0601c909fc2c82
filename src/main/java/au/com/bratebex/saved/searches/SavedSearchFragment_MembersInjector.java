/*
 * Fills a SavedSearchFragment's five dependency fields from providers passed in at construction.
 * The static create method and the constructor take the providers in the same order, and each one
 * is checked with assert. injectMembers takes one value from each provider and writes it straight
 * into the fragment's package-private fields, so those fields must stay non-private. A null
 * fragment raises NullPointerException instead of being skipped.
 */
package au.com.bratebex.saved.searches;

import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.CurrencyFormattingUtils;
import au.com.bratebex.utils.MarketConfigUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SavedSearchFragment_MembersInjector implements MembersInjector<SavedSearchFragment> {
    private final Provider<AccountUtil> accountUtil;
    private final Provider<AnalyticsManager> analyticsManager;
    private final Provider<SavedSearchPresenter> presenter;
    private final Provider<CurrencyFormattingUtils> currencyFormattingUtils;
    private final Provider<MarketConfigUtils> marketConfigUtils;

    public SavedSearchFragment_MembersInjector(Provider<AccountUtil> accountUtil, Provider<AnalyticsManager> analyticsManager, Provider<SavedSearchPresenter> presenter, Provider<CurrencyFormattingUtils> currencyFormattingUtils, Provider<MarketConfigUtils> marketConfigUtils) {
        assert accountUtil != null;
        this.accountUtil = accountUtil;
        assert analyticsManager != null;
        this.analyticsManager = analyticsManager;
        assert presenter != null;
        this.presenter = presenter;
        assert currencyFormattingUtils != null;
        this.currencyFormattingUtils = currencyFormattingUtils;
        assert marketConfigUtils != null;
        this.marketConfigUtils = marketConfigUtils;
    }

    public static MembersInjector<SavedSearchFragment> create(Provider<AccountUtil> accountUtil, Provider<AnalyticsManager> analyticsManager, Provider<SavedSearchPresenter> presenter, Provider<CurrencyFormattingUtils> currencyFormattingUtils, Provider<MarketConfigUtils> marketConfigUtils) {
        return new SavedSearchFragment_MembersInjector(accountUtil, analyticsManager, presenter, currencyFormattingUtils, marketConfigUtils);
    }

    @Override
    public void injectMembers(SavedSearchFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each call asks the provider again, so whether fragments share an instance depends on
            // how that provider is scoped.
            instance.accountUtil = this.accountUtil.get();
            instance.analyticsManager = this.analyticsManager.get();
            instance.presenter = this.presenter.get();
            instance.currencyFormattingUtils = this.currencyFormattingUtils.get();
            instance.marketConfigUtils = this.marketConfigUtils.get();
        }
    }
}
