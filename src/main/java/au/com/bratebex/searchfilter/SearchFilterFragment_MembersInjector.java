/*
 * Fills a SearchFilterFragment's marketConfigUtils and currencyFormatter fields from two providers
 * held for the injector's lifetime. create and the constructor only store the providers; nothing
 * is fetched until injectMembers runs.
 */
package au.com.bratebex.searchfilter;

import au.com.bratebex.utils.CurrencyFormattingUtils;
import au.com.bratebex.utils.MarketConfigUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchFilterFragment_MembersInjector
        implements MembersInjector<SearchFilterFragment> {
    private final Provider<MarketConfigUtils> marketConfigUtilsProvider;

    private final Provider<CurrencyFormattingUtils> currencyFormattingUtilsProvider;

    public SearchFilterFragment_MembersInjector(
            Provider<MarketConfigUtils> marketConfigUtilsProvider,
            Provider<CurrencyFormattingUtils> currencyFormattingUtilsProvider) {
        // These checks run only when assertions are enabled; otherwise a null provider surfaces
        // later as a NullPointerException inside injectMembers.
        assert marketConfigUtilsProvider != null;
        this.marketConfigUtilsProvider = marketConfigUtilsProvider;
        assert currencyFormattingUtilsProvider != null;
        this.currencyFormattingUtilsProvider = currencyFormattingUtilsProvider;
    }

    public static MembersInjector<SearchFilterFragment> create(
            Provider<MarketConfigUtils> marketConfigUtilsProvider,
            Provider<CurrencyFormattingUtils> currencyFormattingUtilsProvider) {
        return new SearchFilterFragment_MembersInjector(
                marketConfigUtilsProvider, currencyFormattingUtilsProvider);
    }

    @Override
    public void injectMembers(SearchFilterFragment instance) {
        // A null fragment is rejected before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call fetches fresh values and overwrites whatever the fields held, so injecting the
        // same fragment twice replaces both references.
        instance.marketConfigUtils = marketConfigUtilsProvider.get();
        instance.currencyFormatter = currencyFormattingUtilsProvider.get();
    }
}
