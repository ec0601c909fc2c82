/*
 * Wires a SettingsFragment's account utility, API client and analytics manager fields to an
 * app-wide AppComponent. The expected call chain is builder(), setAppComponent(), build(),
 * inject(fragment). During construction, initialize() wraps three AppComponent getters in
 * providers and passes them to SettingsFragment_MembersInjector, and inject() only delegates to
 * that injector. The providers hold no instance of their own, so each injection fetches values
 * from the AppComponent again.
 */
package au.com.bratebex.app.ui.settings;

import au.com.bratebex.dagger.component.AppComponent;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.utils.AccountUtil;

import com.selmelia.regional.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSettingsFragmentComponent implements SettingsFragmentComponent {
  private MembersInjector<SettingsFragment> membersInjector;
  private Provider<AccountUtil> accountUtilProvider;
  private Provider<ApiClient> apiClientProvider;
  private Provider<AnalyticsManager> analyticsManagerProvider;

  /**
   * Reachable only through build(), which has already rejected a missing AppComponent; the assert
   * checks only when assertions are enabled.
   */
  private DaggerSettingsFragmentComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    this.accountUtilProvider = new Factory<AccountUtil>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public AccountUtil get() {
        return provideAccountUtil();
      }

      public AccountUtil provideAccountUtil() {
      return Preconditions.checkNotNull(
        appComponent.getAccountUtil(), "Cannot return null from a non-@Nullable component method");
      }
    };
    // Same pattern as the other two providers: the AppComponent is captured once, and a null
    // ApiClient is rejected with a NullPointerException when get() runs, not when the component is
    // built.
    this.apiClientProvider = new Factory<ApiClient>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public ApiClient get() {
        return provideApiClient();
      }

      public ApiClient provideApiClient() {
      return Preconditions.checkNotNull(
        appComponent.getApiClient(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.analyticsManagerProvider = new Factory<AnalyticsManager>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public AnalyticsManager get() {
        return provideAnalyticsManager();
      }

      public AnalyticsManager provideAnalyticsManager() {
      return Preconditions.checkNotNull(
        appComponent.getAnalyticsManager(), "Cannot return null from a non-@Nullable component method");
      }
    };
    // Built after the providers it receives; inject() uses this field and nothing else.
    this.membersInjector = SettingsFragment_MembersInjector.create(accountUtilProvider, apiClientProvider, analyticsManagerProvider);
  }

  @Override
  public void inject(SettingsFragment fragment) {  
    membersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private AppComponent appComponent;
  
    private Builder() {  
    }
  
    public SettingsFragmentComponent build() {  
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSettingsFragmentComponent(this);
    }
  
    public Builder setAppComponent(AppComponent appComponent) {  
      // Rejects null straight away, so a missing AppComponent can only come from never calling
      // this method, which build() then reports.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
