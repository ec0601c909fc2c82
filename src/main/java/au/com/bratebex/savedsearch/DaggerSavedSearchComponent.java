/*
 * Dagger component that injects a SavedSearchFragment with an account util, analytics manager,
 * currency formatting utils and market config utils taken from the app component, plus a
 * SavedSearchPresenter. Builder.build requires the module and the app component. initialize then
 * wires each provider once, and builds the presenter factory from the app context, the fragment's
 * loader manager and the fragment as view. Each inject call passes the fragment to the members
 * injector built last, and that injector queries these providers only at injection time.
 */
package au.com.bratebex.savedsearch;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import au.com.bratebex.dagger.component.AppComponent;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.saved.searches.SavedSearchContract;
import au.com.bratebex.saved.searches.SavedSearchFragment;
import au.com.bratebex.saved.searches.SavedSearchFragment_MembersInjector;
import au.com.bratebex.saved.searches.SavedSearchPresenter_Factory;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.CurrencyFormattingUtils;
import au.com.bratebex.utils.MarketConfigUtils;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSavedSearchComponent implements SavedSearchComponent {
  private Provider<LoaderManager> provideLoaderManagerProvider;

  private Provider<SavedSearchContract.View> viewProvider;

  // Raw type: the presenter class is package-private in another package.
  private Provider savedSearchPresenterProvider;

  private MembersInjector<SavedSearchFragment> savedSearchFragmentMembersInjector;

  private Provider<AnalyticsManager> getAnalyticsManagerProvider;

  private Provider<Context> getContextProvider;

  private Provider<AccountUtil> getAccountUtilProvider;

  private Provider<MarketConfigUtils> getMarketConfigUtilsProvider;

  private Provider<CurrencyFormattingUtils> getCurrencyFormattingUtilsProvider;

  private DaggerSavedSearchComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Each app-component bridge here reads the app component captured from the builder on every
    // get() and turns a null result into a NullPointerException. None of them caches its value.
    this.getAccountUtilProvider = new Factory<AccountUtil>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public AccountUtil get() {
        return Preconditions.checkNotNull(
            appComponent.getAccountUtil(), "Cannot return null from a non-@Nullable component method");
      }
    };

    this.getAnalyticsManagerProvider = new Factory<AnalyticsManager>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public AnalyticsManager get() {
        return Preconditions.checkNotNull(
            appComponent.getAnalyticsManager(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    this.getContextProvider = new Factory<Context>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public Context get() {
        return Preconditions.checkNotNull(
            appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
      }
    };

    // DoubleCheck memoizes the loader manager: the module is asked on the first get() only, and
    // every later presenter shares that same LoaderManager.
    this.provideLoaderManagerProvider =
        DoubleCheck.provider(
            SavedSearchPresenterModule_ProvideLoaderManagerFactory.create(builder.module));

    this.viewProvider = SavedSearchPresenterModule_ProvideViewFactory.create(builder.module);

    // Unscoped, so each get() builds a new presenter; the context, loader manager and view
    // providers must already be assigned here, or null providers would be captured.
    this.savedSearchPresenterProvider =
        SavedSearchPresenter_Factory.create(
            getContextProvider, provideLoaderManagerProvider, viewProvider);

    this.getCurrencyFormattingUtilsProvider = new Factory<CurrencyFormattingUtils>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public CurrencyFormattingUtils get() {
        return Preconditions.checkNotNull(
            appComponent.getCurrencyFormattingUtils(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    this.getMarketConfigUtilsProvider = new Factory<MarketConfigUtils>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public MarketConfigUtils get() {
        return Preconditions.checkNotNull(
            appComponent.getMarketConfigUtils(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    // Built last because it takes the presenter and app-component providers assigned above; any
    // field still unassigned at this point would reach the injector as null.
    this.savedSearchFragmentMembersInjector =
        SavedSearchFragment_MembersInjector.create(
            getAccountUtilProvider,
            getAnalyticsManagerProvider,
            savedSearchPresenterProvider,
            getCurrencyFormattingUtilsProvider,
            getMarketConfigUtilsProvider);
  }

  @Override
  public void inject(SavedSearchFragment savedSearchFragment) {
    savedSearchFragmentMembersInjector.injectMembers(savedSearchFragment);
  }

  public static final class Builder {
    private SavedSearchPresenterModule module;

    private AppComponent appComponent;

    private Builder() {}

    public SavedSearchComponent build() {
      // build fails fast, naming the missing part's class, before any provider is wired.
      if (module == null) {
        throw new IllegalStateException(SavedSearchPresenterModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSavedSearchComponent(this);
    }

    /**
     * Returns the builder for chaining; a second call replaces the earlier module.
     */
    public Builder setModule(SavedSearchPresenterModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
