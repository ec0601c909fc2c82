/*
 * Builds the welcome-screen injector from an AppComponent: the Builder requires one, initialize
 * wraps its getDataMigrationUtils in a provider, and inject hands the activity to a members
 * injector that fills its dataMigrationUtils field.
 */
package au.com.bratebex.welcome;

import au.com.bratebex.dagger.component.AppComponent;
import au.com.bratebex.utils.DataMigrationUtils;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerWelcomeScreenComponent implements WelcomeScreenComponent {
  private Provider<DataMigrationUtils> dataMigrationUtilsProvider;

  private MembersInjector<WelcomeScreenActivity> welcomeScreenActivityMembersInjector;

  private DaggerWelcomeScreenComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // The provider asks the AppComponent on each get, so whether instances are shared is up to the
    // AppComponent; a null result throws NullPointerException with the message below.
    this.dataMigrationUtilsProvider =
        new Factory<DataMigrationUtils>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public DataMigrationUtils get() {
            return Preconditions.checkNotNull(
                appComponent.getDataMigrationUtils(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // Built after the provider because it captures that provider for every later inject call.
    this.welcomeScreenActivityMembersInjector =
        WelcomeScreenActivity_MembersInjector.create(dataMigrationUtilsProvider);
  }

  @Override
  public void inject(WelcomeScreenActivity activity) {
    welcomeScreenActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public WelcomeScreenComponent build() {
      // build fails with IllegalStateException if setAppComponent was never called;
      // setAppComponent itself rejects null.
      if (appComponent == null) {
        throw new IllegalStateException(
            AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerWelcomeScreenComponent(this);
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
