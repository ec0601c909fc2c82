/*
 * Sets the three @Inject fields of a BaseActivity from providers given at construction.
 * injectMembers fills all three fields in one call, and each static method fills one field from a
 * provider passed to it. It writes the package-visible fields directly, so it has to sit in the
 * same package as BaseActivity.
 */
package au.com.bratebex.app.ui.activities;

import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.UiContainer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<AccountUtil> accountUtilProvider;
  private final Provider<AnalyticsManager> analyticsManagerProvider;
  private final Provider<UiContainer> uiContainerProvider;

  public BaseActivity_MembersInjector(
      Provider<AccountUtil> accountUtilProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<UiContainer> uiContainerProvider) {  
    // These asserts run only when Java assertions are enabled; otherwise a null provider fails
    // later, at its first get.
    assert accountUtilProvider != null;
    this.accountUtilProvider = accountUtilProvider;  
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;  
    assert uiContainerProvider != null;
    this.uiContainerProvider = uiContainerProvider;
  }

  /**
   * Factory method used by DaggerActivityComponent.
   */
  public static MembersInjector<BaseActivity> create(
      Provider<AccountUtil> accountUtilProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<UiContainer> uiContainerProvider) {
      return new BaseActivity_MembersInjector(
      accountUtilProvider, analyticsManagerProvider, uiContainerProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // A null target fails here with a descriptive message, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks every provider again; whether the same object comes back depends on the
    // provider.
    instance.accountUtil = accountUtilProvider.get();
    instance.analyticsManager = analyticsManagerProvider.get();
    instance.uiContainer = uiContainerProvider.get();
  }

  public static void injectAccountUtil(
      BaseActivity instance, Provider<AccountUtil> accountUtilProvider) {
    instance.accountUtil = accountUtilProvider.get();
  }

  public static void injectAnalyticsManager(
      BaseActivity instance, Provider<AnalyticsManager> analyticsManagerProvider) {
    instance.analyticsManager = analyticsManagerProvider.get();
  }

  public static void injectUiContainer(
      BaseActivity instance, Provider<UiContainer> uiContainerProvider) {
    instance.uiContainer = uiContainerProvider.get();
  }
}
