/*
 * Fills a MainActivity's dependency fields from five providers. It first fills the three fields
 * the base activity declares, via BaseActivity_MembersInjector, then MainActivity's own account,
 * analytics, data and presenter fields. Every provider is asked at injection time, so injecting
 * the same activity twice replaces all fields with whatever the providers return then.
 */
package au.com.bratebex.app.ui.main;

import au.com.bratebex.app.ui.activities.BaseActivity_MembersInjector;
import au.com.bratebex.data.ResiData;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.UiContainer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<AccountUtil> accountUtilProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<UiContainer> uiContainerProvider;

  private final Provider<ResiData> resiDataProvider;

  private final Provider<MainPresenter> presenterProvider;

  public MainActivity_MembersInjector(
      Provider<AccountUtil> accountUtilProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<UiContainer> uiContainerProvider,
      Provider<ResiData> resiDataProvider,
      Provider<MainPresenter> presenterProvider) {
    // These asserts are checked only when assertions are enabled. Otherwise a null provider is
    // stored and fails later, inside injectMembers.
    assert accountUtilProvider != null;
    this.accountUtilProvider = accountUtilProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
    assert uiContainerProvider != null;
    this.uiContainerProvider = uiContainerProvider;
    assert resiDataProvider != null;
    this.resiDataProvider = resiDataProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<AccountUtil> accountUtilProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<UiContainer> uiContainerProvider,
      Provider<ResiData> resiDataProvider,
      Provider<MainPresenter> presenterProvider) {
    return new MainActivity_MembersInjector(
        accountUtilProvider,
        analyticsManagerProvider,
        uiContainerProvider,
        resiDataProvider,
        presenterProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Rejects a null activity before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // AccountUtil and AnalyticsManager are each requested twice: once for the base fields and once
    // for MainActivity's own accountUtil and analyticsManager. Whether both get the same instance
    // depends on what AppComponent returns.
    BaseActivity_MembersInjector.injectAccountUtil(instance, accountUtilProvider);
    BaseActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider);
    BaseActivity_MembersInjector.injectUiContainer(instance, uiContainerProvider);
    instance.accountUtil = accountUtilProvider.get();
    instance.analyticsManager = analyticsManagerProvider.get();
    instance.resiData = resiDataProvider.get();
    // Each get() on the presenter provider builds a new MainPresenter, so the activity holds the
    // one made for this injection.
    instance.presenter = presenterProvider.get();
  }
}
