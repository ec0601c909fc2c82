/*
 * Fills a MortgageActivity's injected fields from six providers. BaseActivity_MembersInjector
 * first sets the base activity's account, analytics and UI container fields. Then the activity's
 * own presenter, keyboard manager, account, analytics and currency fields are each set from one
 * get() call on the matching provider. The static create method and the constructor take the same
 * providers in the same order.
 */
package au.com.bratebex.mortgage;

import android.view.inputmethod.InputMethodManager;

import au.com.bratebex.app.ui.activities.BaseActivity_MembersInjector;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.CurrencyFormattingUtils;
import au.com.bratebex.utils.UiContainer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MortgageActivity_MembersInjector implements MembersInjector<MortgageActivity> {
  private final Provider<AccountUtil> accountUtil;
  private final Provider<AnalyticsManager> analyticsManager;
  private final Provider<UiContainer> uiContainer;
  private final Provider<MortgagePresenter> mortgagePresenter;
  private final Provider<InputMethodManager> inputMethodManager;
  private final Provider<CurrencyFormattingUtils> currencyFormattingUtils;

  /**
   * Each provider is checked with assert, which fails only when assertions are enabled at runtime,
   * and is stored for later injectMembers calls.
   */
  public MortgageActivity_MembersInjector(
      Provider<AccountUtil> accountUtil,
      Provider<AnalyticsManager> analyticsManager,
      Provider<UiContainer> uiContainer,
      Provider<MortgagePresenter> mortgagePresenter,
      Provider<InputMethodManager> inputMethodManager,
      Provider<CurrencyFormattingUtils> currencyFormattingUtils) {  
    assert accountUtil != null;
    this.accountUtil = accountUtil;
    assert analyticsManager != null;
    this.analyticsManager = analyticsManager;
    assert uiContainer != null;
    this.uiContainer = uiContainer;
    assert mortgagePresenter != null;
    this.mortgagePresenter = mortgagePresenter;
    assert inputMethodManager != null;
    this.inputMethodManager = inputMethodManager;
    assert currencyFormattingUtils != null;
    this.currencyFormattingUtils = currencyFormattingUtils;
  }

  public static MembersInjector<MortgageActivity> create(
      Provider<AccountUtil> accountUtil,
      Provider<AnalyticsManager> analyticsManager,
      Provider<UiContainer> uiContainer,
      Provider<MortgagePresenter> mortgagePresenter,
      Provider<InputMethodManager> inputMethodManager,
      Provider<CurrencyFormattingUtils> currencyFormattingUtils) {  
      return new MortgageActivity_MembersInjector(
          accountUtil, analyticsManager, uiContainer, mortgagePresenter, inputMethodManager, currencyFormattingUtils);
  }

  @Override
  public void injectMembers(MortgageActivity instance) {  
    // A null activity is rejected before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are injected before the subclass ones; the accountUtil and
    // analyticsManager providers feed both these base-class calls and the activity's fields of the
    // same names below.
    BaseActivity_MembersInjector.injectAccountUtil(instance, accountUtil);
    BaseActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManager);
    BaseActivity_MembersInjector.injectUiContainer(instance, uiContainer);
    // The activity's own fields are set after the base-class fields, from one get() per provider.
    instance.presenter = mortgagePresenter.get();
    instance.inputMethodManager = inputMethodManager.get();
    instance.accountUtil = accountUtil.get();
    instance.analyticsManager = analyticsManager.get();
    instance.currencyFormattingUtils = currencyFormattingUtils.get();
  }
}
