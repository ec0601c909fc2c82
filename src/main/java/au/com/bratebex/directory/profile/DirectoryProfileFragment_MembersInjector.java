/*
 * Fills six injected fields of a DirectoryProfileFragment from providers. The component passes the
 * providers once through create, and the constructor stores them. Each injectMembers call then
 * asks every provider for a value and writes it straight into the fragment's fields, so those
 * fields must be visible from this package.
 */
package au.com.bratebex.directory.profile;

import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.framework.command.CommandController;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.CurrencyFormattingUtils;
import au.com.bratebex.utils.IntentUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DirectoryProfileFragment_MembersInjector
    implements MembersInjector<DirectoryProfileFragment> {
  private final Provider<AccountUtil> accountUtilProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<DirectoryProfilePresenter> presenterProvider;

  private final Provider<CurrencyFormattingUtils> currencyFormattingUtilsProvider;

  private final Provider<IntentUtil> intentUtilProvider;

  private final Provider<CommandController> commandControllerProvider;

  public DirectoryProfileFragment_MembersInjector(
      Provider<AccountUtil> accountUtilProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<DirectoryProfilePresenter> presenterProvider,
      Provider<CurrencyFormattingUtils> currencyFormattingUtilsProvider,
      Provider<IntentUtil> intentUtilProvider,
      Provider<CommandController> commandControllerProvider) {
    // These asserts only run when assertions are enabled; otherwise a null provider is stored and
    // fails later with a NullPointerException inside injectMembers.
    assert accountUtilProvider != null;
    this.accountUtilProvider = accountUtilProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert currencyFormattingUtilsProvider != null;
    this.currencyFormattingUtilsProvider = currencyFormattingUtilsProvider;
    assert intentUtilProvider != null;
    this.intentUtilProvider = intentUtilProvider;
    assert commandControllerProvider != null;
    this.commandControllerProvider = commandControllerProvider;
  }

  /**
   * Forwards its arguments unchanged, so callers must pass the providers in the same order as the
   * constructor.
   */
  public static MembersInjector<DirectoryProfileFragment> create(
      Provider<AccountUtil> accountUtilProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<DirectoryProfilePresenter> presenterProvider,
      Provider<CurrencyFormattingUtils> currencyFormattingUtilsProvider,
      Provider<IntentUtil> intentUtilProvider,
      Provider<CommandController> commandControllerProvider) {
    return new DirectoryProfileFragment_MembersInjector(
        accountUtilProvider,
        analyticsManagerProvider,
        presenterProvider,
        currencyFormattingUtilsProvider,
        intentUtilProvider,
        commandControllerProvider);
  }

  @Override
  public void injectMembers(DirectoryProfileFragment instance) {
    // Rejects null before touching any provider, so a null fragment never triggers a provider
    // call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call fetches fresh values, so injecting the same fragment twice replaces every field
    // with whatever the providers return then. Fields are set in this fixed order; if a provider
    // throws, the fields before it are already assigned and the later ones keep their previous
    // values.
    instance.accountUtil = accountUtilProvider.get();
    instance.analyticsManager = analyticsManagerProvider.get();
    instance.presenter = presenterProvider.get();
    instance.currencyFormattingUtils = currencyFormattingUtilsProvider.get();
    instance.intentUtil = intentUtilProvider.get();
    instance.commandController = commandControllerProvider.get();
  }
}
