/*
 * Builds the object graph that fills a DirectoryProfileFragment's injected fields by combining a
 * DirectoryProfilePresenterModule with an AppComponent. A Builder collects both, and build()
 * refuses to continue unless each is set. The constructor then runs initialize once, creating one
 * Provider per dependency. Providers for app-wide objects forward to the matching AppComponent
 * getter and reject a null return, while the view, channel id, lister id and property adapters
 * come from the module's factories. The presenter provider combines six of these, and the fragment
 * injector combines it with five app-wide providers, so inject() is the only call consumers need.
 */
package au.com.bratebex.directory.profile;

import android.net.ConnectivityManager;
import android.util.SparseArray;

import au.com.bratebex.dagger.component.AppComponent;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.framework.command.CommandController;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.CurrencyFormattingUtils;
import au.com.bratebex.utils.IntentUtil;

import com.selmelia.regional.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerDirectoryProfileComponent implements DirectoryProfileComponent {
  private Provider<AccountUtil> accountUtilProvider;

  private Provider<AnalyticsManager> analyticsManagerProvider;

  private Provider<DirectoryProfileContract.View> viewProvider;

  private Provider<Integer> channelIdProvider;

  private Provider<String> listerIdProvider;

  private Provider<ApiClient> apiClientProvider;

  private Provider<SparseArray<DirectoryProfilePropertyAdapter>> propertyAdaptersProvider;

  private Provider<ConnectivityManager> connectivityManagerProvider;

  private Provider<DirectoryProfilePresenter> presenterProvider;

  private Provider<CurrencyFormattingUtils> currencyFormattingUtilsProvider;

  private Provider<IntentUtil> intentUtilProvider;

  private Provider<CommandController> commandControllerProvider;

  private MembersInjector<DirectoryProfileFragment> fragmentMembersInjector;

  /**
   * Private, so only Builder.build reaches it, and that runs after both modules have been checked
   * for null; the assert merely restates that guarantee and only runs when assertions are enabled.
   */
  private DaggerDirectoryProfileComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Each anonymous Factory copies builder.appComponent into its own field when initialize runs,
    // so it never depends on the Builder afterwards. Every get() calls the AppComponent getter
    // again, and this layer caches nothing.
    this.accountUtilProvider =
        new Factory<AccountUtil>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public AccountUtil get() {
            // checkNotNull throws a NullPointerException carrying this message when the
            // AppComponent getter returns null, so a missing app-wide dependency fails at
            // injection time rather than later in the fragment.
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
    // The module-backed factories receive builder.presenterModule, which build() has already
    // confirmed is non-null.
    this.viewProvider =
        DirectoryProfilePresenterModule_ProvideViewFactory.create(builder.presenterModule);
    this.channelIdProvider =
        DirectoryProfilePresenterModule_ProvideChannelIdFactory.create(builder.presenterModule);
    this.listerIdProvider =
        DirectoryProfilePresenterModule_ProvideListerIdFactory.create(builder.presenterModule);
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
    this.propertyAdaptersProvider =
        DirectoryProfilePresenterModule_ProvidePropertyAdaptersFactory.create(
            builder.presenterModule);
    this.connectivityManagerProvider =
        new Factory<ConnectivityManager>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ConnectivityManager get() {
            return Preconditions.checkNotNull(
                appComponent.getConnectivityManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    // This must come after the six providers it receives are assigned, because Java passes their
    // current field values; moving it earlier would hand null providers to the presenter factory.
    // The no-op members injector means the presenter gets no field injection after construction.
    this.presenterProvider =
        DirectoryProfilePresenter_Factory.create(
            MembersInjectors.noOp(),
            viewProvider,
            channelIdProvider,
            listerIdProvider,
            apiClientProvider,
            propertyAdaptersProvider,
            connectivityManagerProvider);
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
    this.intentUtilProvider =
        new Factory<IntentUtil>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public IntentUtil get() {
            return Preconditions.checkNotNull(
                appComponent.getIntentUtil(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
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
    // The argument order must match DirectoryProfileFragment_MembersInjector.create, which takes
    // account, analytics, presenter, currency formatting, intent and command providers in that
    // order.
    this.fragmentMembersInjector =
        DirectoryProfileFragment_MembersInjector.create(
            accountUtilProvider,
            analyticsManagerProvider,
            presenterProvider,
            currencyFormattingUtilsProvider,
            intentUtilProvider,
            commandControllerProvider);
  }

  /**
   * Delegates to the members injector, which throws a NullPointerException for a null fragment and
   * otherwise assigns all six injected fields.
   */
  @Override
  public void inject(DirectoryProfileFragment directoryProfileFragment) {
    fragmentMembersInjector.injectMembers(directoryProfileFragment);
  }

  /**
   * Both setters reject null through checkNotNull, so a field here can only be null if its setter
   * was never called, which is exactly what build() checks. The setters return this so calls can
   * be chained.
   */
  public static final class Builder {
    private DirectoryProfilePresenterModule presenterModule;

    private AppComponent appComponent;

    private Builder() {}

    public DirectoryProfileComponent build() {
      // The module is checked first, so when neither value was set the exception names the
      // presenter module.
      if (presenterModule == null) {
        throw new IllegalStateException(
            DirectoryProfilePresenterModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerDirectoryProfileComponent(this);
    }

    public Builder setPresenterModule(DirectoryProfilePresenterModule presenterModule) {
      this.presenterModule = Preconditions.checkNotNull(presenterModule);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
