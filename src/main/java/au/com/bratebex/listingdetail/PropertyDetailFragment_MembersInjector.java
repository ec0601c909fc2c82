/*
 * Fills eight fields of a PropertyDetailFragment from the providers given to create or the
 * constructor. The fields are account and analytics helpers, intent and command helpers, an image
 * loader, the presenter and two formatting utilities. The providers are only stored until
 * injectMembers, which calls each one once per injection and assigns the result. So nothing is
 * resolved while the injector itself is built, and a null fragment is rejected with a
 * NullPointerException before any provider is touched.
 */
package au.com.bratebex.listingdetail;

import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.framework.command.CommandController;
import au.com.bratebex.imageloader.ImageLoader;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.CurrencyFormattingUtils;
import au.com.bratebex.utils.IntentUtil;
import au.com.bratebex.utils.PropertyAttributesUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PropertyDetailFragment_MembersInjector
    implements MembersInjector<PropertyDetailFragment> {
  private final Provider<AccountUtil> accountUtilProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<IntentUtil> intentUtilProvider;

  private final Provider<CommandController> commandControllerProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<PropertyDetailPresenter> presenterProvider;

  private final Provider<CurrencyFormattingUtils> currencyFormattingUtilsProvider;

  private final Provider<PropertyAttributesUtils> propertyAttributesUtilsProvider;

  public PropertyDetailFragment_MembersInjector(
      Provider<AccountUtil> accountUtilProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<IntentUtil> intentUtilProvider,
      Provider<CommandController> commandControllerProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<PropertyDetailPresenter> presenterProvider,
      Provider<CurrencyFormattingUtils> currencyFormattingUtilsProvider,
      Provider<PropertyAttributesUtils> propertyAttributesUtilsProvider) {
    // Each provider is stored unchanged. The asserts run only when Java assertions are enabled, so
    // otherwise a null provider shows up as a NullPointerException during injectMembers.
    assert accountUtilProvider != null;
    this.accountUtilProvider = accountUtilProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
    assert intentUtilProvider != null;
    this.intentUtilProvider = intentUtilProvider;
    assert commandControllerProvider != null;
    this.commandControllerProvider = commandControllerProvider;
    assert imageLoaderProvider != null;
    this.imageLoaderProvider = imageLoaderProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert currencyFormattingUtilsProvider != null;
    this.currencyFormattingUtilsProvider = currencyFormattingUtilsProvider;
    assert propertyAttributesUtilsProvider != null;
    this.propertyAttributesUtilsProvider = propertyAttributesUtilsProvider;
  }

  /**
   * Static entry point that returns the injector as the MembersInjector interface. It only
   * forwards its arguments to the constructor in the same order.
   */
  public static MembersInjector<PropertyDetailFragment> create(
      Provider<AccountUtil> accountUtilProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<IntentUtil> intentUtilProvider,
      Provider<CommandController> commandControllerProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<PropertyDetailPresenter> presenterProvider,
      Provider<CurrencyFormattingUtils> currencyFormattingUtilsProvider,
      Provider<PropertyAttributesUtils> propertyAttributesUtilsProvider) {
    return new PropertyDetailFragment_MembersInjector(
        accountUtilProvider,
        analyticsManagerProvider,
        intentUtilProvider,
        commandControllerProvider,
        imageLoaderProvider,
        presenterProvider,
        currencyFormattingUtilsProvider,
        propertyAttributesUtilsProvider);
  }

  @Override
  public void injectMembers(PropertyDetailFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every assignment is a fresh get() call. Injecting the same fragment twice therefore replaces
    // all eight fields, and whether the objects are shared depends on each provider's scope.
    instance.accountUtil = accountUtilProvider.get();
    instance.analyticsManager = analyticsManagerProvider.get();
    instance.intentUtil = intentUtilProvider.get();
    instance.commandController = commandControllerProvider.get();
    instance.imageLoader = imageLoaderProvider.get();
    // The presenter provider fills propertyDetailPresenter, the one field whose name differs from
    // its provider's.
    instance.propertyDetailPresenter = presenterProvider.get();
    instance.currencyFormattingUtils = currencyFormattingUtilsProvider.get();
    instance.propertyAttributesUtils = propertyAttributesUtilsProvider.get();
  }
}
