/*
 * Implements MortgageComponent, assembling what MortgageActivity needs from an AppComponent and a
 * MortgagePresenterModule. initialize turns five AppComponent getters into null-checked providers
 * and takes the view provider from the module. It then combines the view and currency-formatting
 * providers into the presenter provider. All of these feed the activity's members injector, which
 * inject calls. The currency-formatting provider is shared by the presenter and the activity.
 */
package au.com.bratebex.mortgage;

import android.view.inputmethod.InputMethodManager;

import au.com.bratebex.dagger.component.AppComponent;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.CurrencyFormattingUtils;
import au.com.bratebex.utils.UiContainer;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMortgageComponent implements MortgageComponent {
  private Provider<AccountUtil> accountUtilProvider;

  private Provider<AnalyticsManager> analyticsManagerProvider;

  private Provider<UiContainer> uiContainerProvider;

  private Provider<MortgageContract.View> mortgageViewProvider;

  private Provider<CurrencyFormattingUtils> currencyFormattingUtilsProvider;

  private Provider<MortgagePresenter> mortgagePresenterProvider;

  private Provider<InputMethodManager> inputMethodManagerProvider;

  private MembersInjector<MortgageActivity> mortgageActivityMembersInjector;

  /**
   * Reached only through Builder.build, after both required parts have been checked.
   */
  private DaggerMortgageComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.accountUtilProvider =
        new Factory<AccountUtil>() {
          // Each anonymous provider in this method captures the AppComponent once and calls its
          // getter on every get(). It throws NullPointerException if the getter returns null, and
          // none of them caches a value.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public AccountUtil get() {
            return Preconditions.checkNotNull(
                appComponent.getAccountUtil(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.analyticsManagerProvider =
        new Factory<AnalyticsManager>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public AnalyticsManager get() {
            return Preconditions.checkNotNull(
                appComponent.getAnalyticsManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.uiContainerProvider =
        new Factory<UiContainer>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public UiContainer get() {
            return Preconditions.checkNotNull(
                appComponent.getUiContainer(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // The view comes from the module passed to the builder, not from AppComponent.
    this.mortgageViewProvider = MortgagePresenterModule_ProvideViewFactory.create(builder.mortgagePresenterModule);

    this.currencyFormattingUtilsProvider =
        new Factory<CurrencyFormattingUtils>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public CurrencyFormattingUtils get() {
            return Preconditions.checkNotNull(
                appComponent.getCurrencyFormattingUtils(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Must come after mortgageViewProvider and currencyFormattingUtilsProvider are assigned,
    // because create receives their current values. The no-op injector means this component does
    // no field injection on the presenter.
    this.mortgagePresenterProvider =
        MortgagePresenter_Factory.create(
            MembersInjectors.<MortgagePresenter>noOp(), mortgageViewProvider, currencyFormattingUtilsProvider);

    this.inputMethodManagerProvider =
        new Factory<InputMethodManager>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public InputMethodManager get() {
            return Preconditions.checkNotNull(
                appComponent.getInputMethodManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Created last because it takes six already-assigned providers. The arguments are positional
    // and must stay in the order MortgageActivity_MembersInjector.create expects.
    this.mortgageActivityMembersInjector =
        MortgageActivity_MembersInjector.create(
            accountUtilProvider,
            analyticsManagerProvider,
            uiContainerProvider,
            mortgagePresenterProvider,
            inputMethodManagerProvider,
            currencyFormattingUtilsProvider);
  }

  @Override
  public void inject(MortgageActivity activity) {
    mortgageActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private MortgagePresenterModule mortgagePresenterModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Both parts are required. A missing one fails here with IllegalStateException naming the
     * class, and passing null to a setter fails earlier with NullPointerException.
     */
    public MortgageComponent build() {
      if (mortgagePresenterModule == null) {
        throw new IllegalStateException(
            MortgagePresenterModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMortgageComponent(this);
    }

    public Builder setMortgagePresenterModule(MortgagePresenterModule mortgagePresenterModule) {
      this.mortgagePresenterModule = Preconditions.checkNotNull(mortgagePresenterModule);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
