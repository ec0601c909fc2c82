/*
 * Holds three providers and, on injectMembers, copies their values into a SettingsActivity. It
 * fills the three fields owned by BaseActivity first, through BaseActivity_MembersInjector, and
 * then the activity's own analytics manager. The component creates it once through create() and
 * reuses it for each inject() call.
 */
package au.com.bratebex.app.ui.settings;

import au.com.bratebex.app.ui.activities.BaseActivity_MembersInjector;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.UiContainer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of SettingsActivity: those declared in BaseActivity and its own
 * analyticsManager.
 */
public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<AccountUtil> accountUtilProvider;
  private final Provider<AnalyticsManager> analyticsManagerProvider;
  private final Provider<UiContainer> uiContainerProvider;

  public SettingsActivity_MembersInjector(
      Provider<AccountUtil> accountUtilProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<UiContainer> uiContainerProvider) {  
    // These asserts check only when assertions are enabled; otherwise a null provider is stored
    // unchecked.
    assert accountUtilProvider != null;
    this.accountUtilProvider = accountUtilProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
    assert uiContainerProvider != null;
    this.uiContainerProvider = uiContainerProvider;
  }

  public static MembersInjector<SettingsActivity> create(
      Provider<AccountUtil> accountUtilProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<UiContainer> uiContainerProvider) {  
    return new SettingsActivity_MembersInjector(
        accountUtilProvider, analyticsManagerProvider, uiContainerProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled before the subclass field, in superclass-first order.
    BaseActivity_MembersInjector.injectAccountUtil(instance, accountUtilProvider);
  BaseActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider);
  BaseActivity_MembersInjector.injectUiContainer(instance, uiContainerProvider);
    // analyticsManagerProvider.get() runs a second time here. This field and the BaseActivity one
    // come from separate calls, so they share an instance only if the provider returns the same
    // object.
    instance.analyticsManager = analyticsManagerProvider.get();
  }
}
