/*
 * Wires AccountService injection from an AppComponent. The builder requires an AppComponent, and
 * initialize wraps its getAccountUtil and getApiClient methods in providers that the
 * AccountService injector draws from. The providers call the AppComponent on every get, so any
 * scoping is the AppComponent's. A null from either method makes Preconditions throw
 * NullPointerException.
 */
package au.com.bratebex.account;

import au.com.bratebex.dagger.component.AppComponent;
import au.com.bratebex.utils.AccountUtil;

import com.selmelia.regional.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAccountComponent implements AccountComponent {
  private Provider<AccountUtil> accountUtilProvider;
  private Provider<ApiClient> apiClientProvider;
  private MembersInjector<AccountService> accountServiceMembersInjector;

  private DaggerAccountComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.accountUtilProvider =
        new Factory<AccountUtil>() {
          // The AppComponent is captured once, during initialize, so later changes to the builder
          // do not reach this component.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public AccountUtil get() {
            return Preconditions.checkNotNull(
                appComponent.getAccountUtil(), "Cannot return null from a non-@Nullable component method");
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

    this.accountServiceMembersInjector =
        AccountService_MembersInjector.create(accountUtilProvider, apiClientProvider);
  }

  @Override
  public void inject(AccountService accountService) {
    accountServiceMembersInjector.injectMembers(accountService);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException when setAppComponent was never called; setAppComponent itself
     * rejects null at once.
     */
    public AccountComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAccountComponent(this);
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
