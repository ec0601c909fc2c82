/*
 * Fills SavedPropertiesFragment's five package-private dependency fields from Providers. create
 * builds the injector from the five providers. Each injectMembers call takes one value from each
 * provider and assigns it, so provider scoping decides whether instances are shared.
 */
package au.com.bratebex.saved.properties;

import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.framework.command.CommandController;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.CurrencyFormattingUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SavedPropertiesFragment_MembersInjector implements MembersInjector<SavedPropertiesFragment> {
  private final Provider<AccountUtil> accountUtilProvider;
  private final Provider<AnalyticsManager> analyticsManagerProvider;
  private final Provider<SavedPropertiesPresenter> presenterProvider;
  private final Provider<CommandController> commandControllerProvider;
  private final Provider<CurrencyFormattingUtils> currencyFormattingUtilsProvider;

  /**
   * Stores one provider per injected field, in the same order as the assignments in injectMembers.
   */
  public SavedPropertiesFragment_MembersInjector(
      Provider<AccountUtil> accountUtilProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<SavedPropertiesPresenter> presenterProvider,
      Provider<CommandController> commandControllerProvider,
      Provider<CurrencyFormattingUtils> currencyFormattingUtilsProvider) {  
    assert accountUtilProvider != null;
    this.accountUtilProvider = accountUtilProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert commandControllerProvider != null;
    this.commandControllerProvider = commandControllerProvider;
    assert currencyFormattingUtilsProvider != null;
    this.currencyFormattingUtilsProvider = currencyFormattingUtilsProvider;
  }

  public static MembersInjector<SavedPropertiesFragment> create(
      Provider<AccountUtil> accountUtilProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<SavedPropertiesPresenter> presenterProvider,
      Provider<CommandController> commandControllerProvider,
      Provider<CurrencyFormattingUtils> currencyFormattingUtilsProvider) {  
      // Only forwards to the constructor, keeping the argument order unchanged.
      return new SavedPropertiesFragment_MembersInjector(accountUtilProvider, analyticsManagerProvider, presenterProvider, commandControllerProvider, currencyFormattingUtilsProvider);
  }

  @Override
  public void injectMembers(SavedPropertiesFragment instance) {
    // A null target fails immediately with NullPointerException, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The providers are queried in field order on every call, so injecting the same fragment twice
    // may replace its dependencies with new instances.
    instance.accountUtil = accountUtilProvider.get();
    instance.analyticsManager = analyticsManagerProvider.get();
    instance.presenter = presenterProvider.get();
    instance.commandController = commandControllerProvider.get();
    instance.currencyFormattingUtils = currencyFormattingUtilsProvider.get();
  }
}
