/*
 * Fills six fields of a PropertiesFragment from providers supplied when the injector is created.
 * Each injectMembers call asks every provider for a value again, so whether two injections receive
 * the same object depends entirely on the provider passed in.
 */
package au.com.bratebex.property;

import au.com.bratebex.data.ResiData;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.framework.command.CommandController;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.CurrencyFormattingUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PropertiesFragment_MembersInjector
        implements MembersInjector<PropertiesFragment> {
    private final Provider<AccountUtil> accountUtilProvider;

    private final Provider<AnalyticsManager> analyticsManagerProvider;

    private final Provider<CurrencyFormattingUtils> currencyFormatterProvider;

    private final Provider<PropertiesPresenter> presenterProvider;

    private final Provider<CommandController> commandControllerProvider;

    private final Provider<ResiData> resiDataProvider;

    /**
     * Stores the providers without calling them; the null asserts run only when assertions are
     * enabled, so otherwise a null provider surfaces at the first injection.
     */
    public PropertiesFragment_MembersInjector(
            Provider<AccountUtil> accountUtilProvider,
            Provider<AnalyticsManager> analyticsManagerProvider,
            Provider<CurrencyFormattingUtils> currencyFormatterProvider,
            Provider<PropertiesPresenter> presenterProvider,
            Provider<CommandController> commandControllerProvider,
            Provider<ResiData> resiDataProvider) {
        assert accountUtilProvider != null;
        this.accountUtilProvider = accountUtilProvider;
        assert analyticsManagerProvider != null;
        this.analyticsManagerProvider = analyticsManagerProvider;
        assert currencyFormatterProvider != null;
        this.currencyFormatterProvider = currencyFormatterProvider;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert commandControllerProvider != null;
        this.commandControllerProvider = commandControllerProvider;
        assert resiDataProvider != null;
        this.resiDataProvider = resiDataProvider;
    }

    /**
     * Static entry point used by DaggerPropertiesComponent; it only forwards to the constructor.
     */
    public static MembersInjector<PropertiesFragment> create(
            Provider<AccountUtil> accountUtilProvider,
            Provider<AnalyticsManager> analyticsManagerProvider,
            Provider<CurrencyFormattingUtils> currencyFormatterProvider,
            Provider<PropertiesPresenter> presenterProvider,
            Provider<CommandController> commandControllerProvider,
            Provider<ResiData> resiDataProvider) {
        return new PropertiesFragment_MembersInjector(
                accountUtilProvider,
                analyticsManagerProvider,
                currencyFormatterProvider,
                presenterProvider,
                commandControllerProvider,
                resiDataProvider);
    }

    @Override
    public void injectMembers(PropertiesFragment instance) {
        // Rejects a null fragment with NullPointerException before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The fields are assigned directly, so they must be at least package-visible in
        // PropertiesFragment, which shares this package; a provider that throws leaves the earlier
        // fields set and the later ones untouched.
        instance.accountUtil = accountUtilProvider.get();
        instance.analyticsManager = analyticsManagerProvider.get();
        instance.currencyFormatter = currencyFormatterProvider.get();
        instance.presenter = presenterProvider.get();
        instance.commandController = commandControllerProvider.get();
        instance.resiData = resiDataProvider.get();
    }
}
