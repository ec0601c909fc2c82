/*
 * Supplies ClickPhoneService with its ApiClient by reading it from the application's AppComponent.
 * The Builder must be given that AppComponent before build(). initialize then wraps it in a
 * provider and hands the provider to ClickPhoneService_MembersInjector, and injectMembers forwards
 * to that injector.
 */
package au.com.bratebex.clickphone;

import au.com.bratebex.dagger.component.AppComponent;

import com.selmelia.regional.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerClickPhoneComponent implements ClickPhoneComponent {
  private Provider<ApiClient> apiClientProvider;

  private MembersInjector<ClickPhoneService> clickPhoneServiceMembersInjector;

  private DaggerClickPhoneComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.apiClientProvider =
        new Factory<ApiClient>() {
          // Captures the builder's AppComponent once, during initialize, so later calls on the
          // builder don't affect this component.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ApiClient get() {
            // AppComponent is asked on every get(). A null ApiClient becomes a
            // NullPointerException here instead of a null field in the service.
            return Preconditions.checkNotNull(
                appComponent.getApiClient(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.clickPhoneServiceMembersInjector =
        ClickPhoneService_MembersInjector.create(apiClientProvider);
  }

  @Override
  public void injectMembers(ClickPhoneService clickPhoneService) {
    clickPhoneServiceMembersInjector.injectMembers(clickPhoneService);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public ClickPhoneComponent build() {
      // Throws IllegalStateException if setAppComponent was never called.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerClickPhoneComponent(this);
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
