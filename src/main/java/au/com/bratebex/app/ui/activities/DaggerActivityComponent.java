/*
 * Builds the object graph that injects BaseActivity from an application-wide AppComponent. The
 * builder requires that component. initialize wraps three of its getters as providers and passes
 * them to BaseActivity_MembersInjector, and inject delegates to that injector. The providers call
 * AppComponent on each get instead of holding instances themselves.
 */
package au.com.bratebex.app.ui.activities;

import au.com.bratebex.dagger.component.AppComponent;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.UiContainer;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerActivityComponent implements ActivityComponent {
  private Provider<AccountUtil> accountUtilProvider;
  private Provider<AnalyticsManager> analyticsManagerProvider;
  private Provider<UiContainer> uiContainerProvider;
  private MembersInjector<BaseActivity> membersInjector;

  private DaggerActivityComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // Each factory captures the builder's AppComponent when it is created, and fails if the getter
    // returns null.
    this.accountUtilProvider = new Factory<AccountUtil>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public AccountUtil get() {
        return Preconditions.checkNotNull(
            appComponent.getAccountUtil(), "Cannot return null from a non-@Nullable component method");
      }
    };  
    this.analyticsManagerProvider = new Factory<AnalyticsManager>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public AnalyticsManager get() {
        return Preconditions.checkNotNull(
            appComponent.getAnalyticsManager(),
            "Cannot return null from a non-@Nullable component method");
      }
    };  
    this.uiContainerProvider = new Factory<UiContainer>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public UiContainer get() {
        return Preconditions.checkNotNull(
            appComponent.getUiContainer(), "Cannot return null from a non-@Nullable component method");
      }
    };  
    this.membersInjector = BaseActivity_MembersInjector.create(accountUtilProvider, analyticsManagerProvider, uiContainerProvider);
  }



  @Override
  public void inject(BaseActivity baseActivity) {
    membersInjector.injectMembers(baseActivity);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {  
    }

    /**
     * Throws IllegalStateException if setComponent was never called.
     */
    public ActivityComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    public Builder setComponent(AppComponent appComponent) {
      // A null component is rejected here rather than at build.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
