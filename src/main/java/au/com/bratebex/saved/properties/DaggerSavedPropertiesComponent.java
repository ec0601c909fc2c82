/*
 * Builds the dependency graph for a SavedPropertiesFragment. The Builder collects a presenter
 * module and an app-level component, `build()` checks that both are set, and the constructor runs
 * `initialize` once to create every provider. Shared services come from the AppComponent, while
 * the module supplies the loader manager, uri and view. Those feed the presenter provider.
 * `inject()` then passes the fragment to a members injector built from these providers. Only the
 * loader manager provider is wrapped in DoubleCheck, which caches its first value for this
 * component.
 */
package au.com.bratebex.saved.properties;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.LoaderManager;

import au.com.bratebex.dagger.component.AppComponent;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.framework.command.CommandController;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.CurrencyFormattingUtils;

import com.selmelia.regional.ApiClient;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSavedPropertiesComponent implements SavedPropertiesComponent {
  private Provider<CurrencyFormattingUtils> currencyFormattingUtilsProvider;

  private Provider<AccountUtil> accountUtilProvider;

  private Provider<AnalyticsManager> analyticsManagerProvider;

  private Provider<Context> contextProvider;

  private Provider<ApiClient> apiClientProvider;

  private Provider<LoaderManager> loaderManagerProvider;

  private Provider<Uri> uriProvider;

  private Provider<SavedPropertiesContract.View> viewProvider;

  private Provider<SavedPropertiesPresenter> presenterProvider;

  private Provider<CommandController> commandControllerProvider;

  private MembersInjector<SavedPropertiesFragment> savedPropertiesFragmentMembersInjector;

  private DaggerSavedPropertiesComponent(Builder builder) {
    // Only checked when assertions are enabled. In practice `build()` is the sole caller and
    // always passes a non-null Builder.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The provider fields are assigned only here, so they stay null until the constructor has run.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Each AppComponent-backed provider copies the builder's component into its own field when it
    // is created. It then calls that component on every `get()` rather than storing the result.
    this.currencyFormattingUtilsProvider =
        new Factory<CurrencyFormattingUtils>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public CurrencyFormattingUtils get() {
            // If the app component returns null, this throws a NullPointerException carrying the
            // message, instead of handing null to the consumer.
            return Preconditions.checkNotNull(
                appComponent.getCurrencyFormattingUtils(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.accountUtilProvider =
        new Factory<AccountUtil>() {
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

    this.contextProvider =
        new Factory<Context>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public Context get() {
            return Preconditions.checkNotNull(
                appComponent.getContext(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.apiClientProvider =
        new Factory<ApiClient>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ApiClient get() {
            return Preconditions.checkNotNull(
                appComponent.getApiClient(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // The DoubleCheck wrapper makes the presenter and any later requests share one LoaderManager
    // per component instance, created lazily on first `get()`.
    this.loaderManagerProvider =
        DoubleCheck.provider(SavedPropertiesPresenterModule_ProvideLoaderManagerFactory.create(builder.presenterModule));

    // Not cached, so the module method can be consulted on each request.
    this.uriProvider =
        SavedPropertiesPresenterModule_ProvideUriFactory.create(builder.presenterModule);

    this.viewProvider =
        SavedPropertiesPresenterModule_ProvideViewFactory.create(builder.presenterModule);

    // These providers must already be assigned above. Moving this statement earlier would pass
    // null fields into the presenter factory.
    this.presenterProvider =
        SavedPropertiesPresenter_Factory.create(
                contextProvider, loaderManagerProvider, viewProvider, uriProvider, accountUtilProvider, apiClientProvider);

    // Assigned after the presenter because only the fragment injector below needs it.
    this.commandControllerProvider =
        new Factory<CommandController>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public CommandController get() {
            return Preconditions.checkNotNull(
                appComponent.getCommandController(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // The argument order must match the parameter order that `create` expects for the fragment's
    // injected members.
    this.savedPropertiesFragmentMembersInjector =
        SavedPropertiesFragment_MembersInjector.create(
            accountUtilProvider,
            analyticsManagerProvider,
            presenterProvider,
            commandControllerProvider,
            currencyFormattingUtilsProvider);
  }

  @Override
  public void inject(SavedPropertiesFragment savedPropertiesFragment) {
        // Fills the fragment's injected members from the providers, so the fragment must exist
        // before this is called.
        savedPropertiesFragmentMembersInjector.injectMembers(savedPropertiesFragment);
  }

  public static final class Builder {
    private SavedPropertiesPresenterModule presenterModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException naming whichever dependency is missing, checking the presenter
     * module first.
     */
    public SavedPropertiesComponent build() {
      if (presenterModule == null) {
        throw new IllegalStateException(
            SavedPropertiesPresenterModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSavedPropertiesComponent(this);
    }

    public Builder presenterModule(SavedPropertiesPresenterModule presenterModule) {
      // Rejects null immediately with a NullPointerException. Calling the setter again replaces
      // the earlier module.
      this.presenterModule = Preconditions.checkNotNull(presenterModule);
      return this;
    }

    /**
     * The component supplies the currency formatter, account util, analytics, context, API client
     * and command controller.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
