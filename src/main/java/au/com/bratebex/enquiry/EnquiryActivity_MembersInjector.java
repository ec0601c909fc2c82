/*
 * Fills an EnquiryActivity's injected fields from five providers passed in by
 * DaggerEnquiryComponent. The base-activity fields are set first through
 * BaseActivity_MembersInjector. This class then assigns the input method manager, presenter,
 * account utility and analytics manager on the subclass. The account and analytics providers are
 * handed to the base injector and are also read again here.
 */
package au.com.bratebex.enquiry;

import android.view.inputmethod.InputMethodManager;

import au.com.bratebex.app.ui.activities.BaseActivity_MembersInjector;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.UiContainer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EnquiryActivity_MembersInjector implements MembersInjector<EnquiryActivity> {
  private final Provider<AccountUtil> accountUtilProvider;
  private final Provider<AnalyticsManager> analyticsManagerProvider;
  private final Provider<UiContainer> uiContainerProvider;
  private final Provider<InputMethodManager> inputMethodManagerProvider;
  private final Provider<EnquiryPresenter> presenterProvider;

  public EnquiryActivity_MembersInjector(Provider<AccountUtil> accountUtilProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<UiContainer> uiContainerProvider,
      Provider<InputMethodManager> inputMethodManagerProvider,
      Provider<EnquiryPresenter> presenterProvider) {
    // These asserts act only when Java assertions are enabled.
    assert accountUtilProvider != null;
    this.accountUtilProvider = accountUtilProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
    assert uiContainerProvider != null;
    this.uiContainerProvider = uiContainerProvider;
    assert inputMethodManagerProvider != null;
    this.inputMethodManagerProvider = inputMethodManagerProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  /**
   * Static factory called from DaggerEnquiryComponent.initialize; it behaves the same as the
   * constructor.
   */
  public static MembersInjector<EnquiryActivity> create(
      Provider<AccountUtil> accountUtilProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<UiContainer> uiContainerProvider,
      Provider<InputMethodManager> inputMethodManagerProvider,
      Provider<EnquiryPresenter> presenterProvider) {
    return new EnquiryActivity_MembersInjector(accountUtilProvider, analyticsManagerProvider, uiContainerProvider, inputMethodManagerProvider, presenterProvider);
  }

  @Override
  public void injectMembers(EnquiryActivity instance) {
    // A null activity fails before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectAccountUtil(instance, accountUtilProvider);
    BaseActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider);
    BaseActivity_MembersInjector.injectUiContainer(instance, uiContainerProvider);
    instance.inputMethodManager = inputMethodManagerProvider.get();
    // This is the freshly injected presenter. EnquiryActivity may later replace it with the one
    // its loader delivers.
    instance.presenter = presenterProvider.get();
    instance.accountUtil = accountUtilProvider.get();
    instance.analyticsManager = analyticsManagerProvider.get();
  }
}
