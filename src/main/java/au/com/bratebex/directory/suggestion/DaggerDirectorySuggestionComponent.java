/*
 * Dagger component that equips a DirectorySuggestionFragment with an AnalyticsManager and a
 * DirectorySuggestionPresenter. The Builder collects a DirectorySuggestionPresenterModule and an
 * AppComponent, and build checks that both are set. initialize turns them into a chain of
 * providers: context and api client come from the AppComponent, and the view comes from the
 * module. These three feed the presenter factory. inject then hands the analytics and presenter
 * providers to the fragment's members injector.
 */
package au.com.bratebex.directory.suggestion;

import android.content.Context;

import au.com.bratebex.dagger.component.AppComponent;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;

import com.selmelia.regional.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerDirectorySuggestionComponent implements DirectorySuggestionComponent {
  private MembersInjector<DirectorySuggestionFragment> fragmentMembersInjector;

  private Provider<AnalyticsManager> analyticsManagerProvider;

  private Provider<Context> contextProvider;

  private Provider<ApiClient> apiClientProvider;

  private Provider<DirectorySuggestionContract.View> viewProvider;

  private Provider<DirectorySuggestionPresenter> presenterProvider;

  private DaggerDirectorySuggestionComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Runs once from the constructor and creates every provider here, so all fields are set before
   * inject can be called. The three anonymous factories keep the AppComponent and ask it again on
   * each get. Each throws NullPointerException if the AppComponent returns null.
   */
  private void initialize(final Builder builder) {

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
                appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.apiClientProvider =
        new Factory<ApiClient>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ApiClient get() {
            return Preconditions.checkNotNull(
                appComponent.getApiClient(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.viewProvider =
        DirectorySuggestionPresenterModule_ProvideViewFactory.create(builder.presenterModule);

    // Not scoped, so every get on this provider builds a new presenter. The no-op injector adds
    // nothing beyond the constructor arguments.
    this.presenterProvider =
        DirectorySuggestionPresenter_Factory.create(
            MembersInjectors.<DirectorySuggestionPresenter>noOp(), contextProvider, apiClientProvider, viewProvider);

    this.fragmentMembersInjector =
        DirectorySuggestionFragment_MembersInjector.create(analyticsManagerProvider, presenterProvider);
  }

  @Override
  public void inject(DirectorySuggestionFragment fragment) {
    fragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private DirectorySuggestionPresenterModule presenterModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Both parts are required. The module is checked first, so when neither is set the exception
     * names DirectorySuggestionPresenterModule.
     */
    public DirectorySuggestionComponent build() {
      if (presenterModule == null) {
        throw new IllegalStateException(
            DirectorySuggestionPresenterModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerDirectorySuggestionComponent(this);
    }

    /**
     * Both setters reject null at once with NullPointerException. They may be called in any order,
     * and a repeated call replaces the earlier value.
     */
    public Builder presenterModule(DirectorySuggestionPresenterModule presenterModule) {
      this.presenterModule = Preconditions.checkNotNull(presenterModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
