/*
 * Builds the dependency graph for a DirectorySearchFragment and injects it. The Builder needs a
 * DirectorySearchPresenterModule and an AppComponent. initialize wires providers from both: four
 * come from the app component and four from the module. The seven that the presenter factory needs
 * are passed to it, and inject hands the fragment to a members injector holding the analytics,
 * presenter and intent-util providers. Because each provider is passed by reference when a later
 * one is created, the assignment order inside initialize matters.
 */
package au.com.bratebex.directory.search;

import android.net.ConnectivityManager;

import au.com.bratebex.dagger.component.AppComponent;
import au.com.bratebex.directory.place.LocalityData;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.utils.IntentUtil;

import com.selmelia.regional.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerDirectorySearchComponent
    implements DirectorySearchComponent {
  /**
   * Each provider field is assigned exactly once, in initialize, before any call to inject can
   * reach it.
   */
  private Provider<AnalyticsManager> analyticsManagerProvider;
  private Provider<Integer> channelIdProvider;
  private Provider<ApiClient> apiClientProvider;
  private Provider<DirectorySearchContract.View> viewProvider;
  private Provider<ConnectivityManager> connectivityManagerProvider;
  private Provider<String> titleProvider;
  private Provider<LocalityData> localityDataProvider;
  private Provider<DirectorySearchPresenter> presenterProvider;
  private Provider<IntentUtil> intentUtilProvider;
  private MembersInjector<DirectorySearchFragment> directorySearchFragmentMembersInjector;

  private DaggerDirectorySearchComponent(Builder builder) {
    // This only runs with assertions enabled; the private constructor is reached only through
    // Builder.build, which always passes itself.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.analyticsManagerProvider = new Factory<AnalyticsManager>() {
      // The app component is copied out of the builder when the factory is built, so get() never
      // reads the builder later.
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public AnalyticsManager get() {
        // Each get() asks the app component again, and a null answer becomes a
        // NullPointerException carrying this message rather than a null dependency.
        return Preconditions.checkNotNull(
            appComponent.getAnalyticsManager(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    // These four module-backed providers take the module instance set on the builder and are
    // created here, before the presenter factory that consumes them.
    this.channelIdProvider =
        DirectorySearchPresenterModule_ProvideChannelIdFactory.create(
            builder.module);

    this.apiClientProvider = new Factory<ApiClient>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public ApiClient get() {
        return Preconditions.checkNotNull(
            appComponent.getApiClient(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    this.viewProvider =
        DirectorySearchPresenterModule_ProvideViewFactory.create(
            builder.module);

    this.connectivityManagerProvider = new Factory<ConnectivityManager>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public ConnectivityManager get() {
        return Preconditions.checkNotNull(
            appComponent.getConnectivityManager(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    this.titleProvider =
        DirectorySearchPresenterModule_ProvideTitleAnyFactory.create(
            builder.module);

    this.localityDataProvider =
        DirectorySearchPresenterModule_ProvideLocalityDataFactory.create(
            builder.module);

    // This must follow all six providers it receives. The no-op members injector means the
    // presenter gets its dependencies only through the create arguments, not through field
    // injection.
    this.presenterProvider =
        DirectorySearchPresenter_Factory.create(
            MembersInjectors.<DirectorySearchPresenter>noOp(),
            channelIdProvider,
            apiClientProvider,
            viewProvider,
            connectivityManagerProvider,
            titleProvider,
            localityDataProvider);

    this.intentUtilProvider = new Factory<IntentUtil>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public IntentUtil get() {
        return Preconditions.checkNotNull(
            appComponent.getIntentUtil(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    // This comes last because it takes the presenter provider built just above.
    this.directorySearchFragmentMembersInjector =
        DirectorySearchFragment_MembersInjector.create(
            analyticsManagerProvider, presenterProvider, intentUtilProvider);
  }

  @Override
  public void inject(DirectorySearchFragment fragment) {
    // This fills the fragment's injected members from the three providers chosen in initialize.
    directorySearchFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private DirectorySearchPresenterModule module;
    private AppComponent appComponent;

    private Builder() {}

    /**
     * The module is checked first, so when neither value is set the error names the module.
     */
    public DirectorySearchComponent build() {
      if (module == null) {
        throw new IllegalStateException(
            DirectorySearchPresenterModule.class.getCanonicalName()
                + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerDirectorySearchComponent(this);
    }

    public Builder module(DirectorySearchPresenterModule module) {
      // The setters reject null at once, so build only catches a setter that was never called.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
