/*
 * Fills the four injectable fields of a FeedFragment from Dagger providers. The providers are
 * fixed when the injector is built, through the constructor or create. injectMembers then pulls
 * one value from each provider on every call and writes it straight into the fragment's
 * package-visible fields, which is why those fields are not private there.
 */
package au.com.bratebex.feed;

import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.framework.command.CommandController;
import au.com.bratebex.utils.CurrencyFormattingUtils;
import au.com.bratebex.utils.IntentUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedFragment_MembersInjector implements MembersInjector<FeedFragment> {
  private final Provider<IntentUtil> intentUtilProvider;

  private final Provider<CommandController> commandControllerProvider;

  private final Provider<CurrencyFormattingUtils> currencyFormattingUtilsProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public FeedFragment_MembersInjector(
      Provider<IntentUtil> intentUtilProvider,
      Provider<CommandController> commandControllerProvider,
      Provider<CurrencyFormattingUtils> currencyFormattingUtilsProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    // These asserts only run when assertions are enabled at runtime; otherwise a null provider is
    // stored without any check.
    assert intentUtilProvider != null;
    this.intentUtilProvider = intentUtilProvider;
    assert commandControllerProvider != null;
    this.commandControllerProvider = commandControllerProvider;
    assert currencyFormattingUtilsProvider != null;
    this.currencyFormattingUtilsProvider = currencyFormattingUtilsProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  /**
   * Static factory with the same arguments as the constructor, returned as the MembersInjector
   * interface type.
   */
  public static MembersInjector<FeedFragment> create(
      Provider<IntentUtil> intentUtilProvider,
      Provider<CommandController> commandControllerProvider,
      Provider<CurrencyFormattingUtils> currencyFormattingUtilsProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new FeedFragment_MembersInjector(
        intentUtilProvider,
        commandControllerProvider,
        currencyFormattingUtilsProvider,
        analyticsManagerProvider);
  }

  @Override
  public void injectMembers(FeedFragment instance) {
    // A null target is rejected with a NullPointerException before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field gets its own get() call on every injection; whether repeated calls return a
    // shared instance depends on how each provider is bound.
    instance.intentUtil = intentUtilProvider.get();
    instance.commandController = commandControllerProvider.get();
    instance.currencyFormattingUtils = currencyFormattingUtilsProvider.get();
    instance.analyticsManager = analyticsManagerProvider.get();
  }
}
