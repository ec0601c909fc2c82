/*
 * Builds the object graph that fills a SettingsActivity's injected fields from an app-wide
 * AppComponent. Callers go builder(), setAppComponent(), build(), then inject(activity), and
 * build() refuses to run without an AppComponent. During construction, initialize() wraps three
 * AppComponent getters in providers and hands them to SettingsActivity_MembersInjector, which
 * inject() then uses. The providers cache nothing: every get() asks the AppComponent again, so how
 * long each object lives is decided there.
 */
package au.com.bratebex.app.ui.settings;

import au.com.bratebex.dagger.component.AppComponent;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.UiContainer;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSettingsActivityComponent implements SettingsActivityComponent {
  private MembersInjector<SettingsActivity> membersInjector;
  private Provider<AccountUtil> accountUtilProvider;
  private Provider<AnalyticsManager> analyticsManagerProvider;
  private Provider<UiContainer> uiContainerProvider;

  /**
   * Private, so build() is the only way in, and its AppComponent null check always runs first.
   */
  private DaggerSettingsActivityComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // Each provider copies the AppComponent reference when initialize() runs, so a later
    // setAppComponent() on the same builder does not reach this component. A null from the getter
    // becomes a NullPointerException with the message below, raised at injection time rather than
    // at build time.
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
    this.uiContainerProvider = new Factory<UiContainer>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public UiContainer get() {
        return provideUiContainer();
      }

      public UiContainer provideUiContainer() {
      return Preconditions.checkNotNull(
        appComponent.getUiContainer(), "Cannot return null from a non-@Nullable component method");
      }
    };
    // Created last because it needs all three providers; inject() relies on this field being set
    // here.
    this.membersInjector =
        SettingsActivity_MembersInjector.create(
            accountUtilProvider, analyticsManagerProvider, uiContainerProvider);
  }

  @Override
  public void inject(SettingsActivity activity) {  
    membersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private AppComponent appComponent;
  
    private Builder() {  
    }
  
    public SettingsActivityComponent build() {  
      // Example: builder().build() with no setAppComponent() call throws here, and the message
      // names AppComponent.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSettingsActivityComponent(this);
    }
  
    public Builder setAppComponent(AppComponent appComponent) {  
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
