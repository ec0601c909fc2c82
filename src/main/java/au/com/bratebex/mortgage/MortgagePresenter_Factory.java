/*
 * Builds a new MortgagePresenter on each get() from the view and currency-formatting providers,
 * then passes it through the members injector before returning it. The constructor asserts that
 * all three arguments are non-null and stores them, and create only wraps the constructor.
 */
package au.com.bratebex.mortgage;

import au.com.bratebex.utils.CurrencyFormattingUtils;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MortgagePresenter_Factory implements Factory<MortgagePresenter> {
  private final MembersInjector<MortgagePresenter> membersInjector;
  private final Provider<MortgageContract.View> viewProvider;
  private final Provider<CurrencyFormattingUtils> currencyFormattingUtilsProvider;

  public MortgagePresenter_Factory(MembersInjector<MortgagePresenter> membersInjector, Provider<MortgageContract.View> viewProvider,
      Provider<CurrencyFormattingUtils> currencyFormattingUtilsProvider) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert currencyFormattingUtilsProvider != null;
    this.currencyFormattingUtilsProvider = currencyFormattingUtilsProvider;
  }

  @Override
  public MortgagePresenter get() {  
    // Construction comes first and member injection second, so the presenter's constructor cannot
    // rely on any injected fields.
    return MembersInjectors.injectMembers(membersInjector,
    new MortgagePresenter(
        viewProvider.get(), currencyFormattingUtilsProvider.get()));
  }

  public static Factory<MortgagePresenter> create(MembersInjector<MortgagePresenter> membersInjector,
      Provider<MortgageContract.View> viewProvider,
      Provider<CurrencyFormattingUtils> currencyFormattingUtilsProvider) {  
    return new MortgagePresenter_Factory(membersInjector, viewProvider, currencyFormattingUtilsProvider);
  }
}
