/*
 * Builds one Dagger component serving two Android services: FcmMessagingService receives an
 * AccountUtil, and SharePropertyIntentService receives an AccountUtil and an AnalyticsManager.
 * Both services build a fresh component in onCreate and call their matching inject method. One
 * AccountUtil provider instance is shared by both members injectors, and every provider call goes
 * back to the AppComponent.
 */
package au.com.bratebex.service;

import au.com.bratebex.dagger.component.AppComponent;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.utils.AccountUtil;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerServiceComponent implements ServiceComponent {
  private Provider<AccountUtil> accountUtilProvider;

  private MembersInjector<FcmMessagingService> fcmMessagingServiceMembersInjector;

  private Provider<AnalyticsManager> analyticsManagerProvider;

  private MembersInjector<SharePropertyIntentService> sharePropertyIntentServiceMembersInjector;

  private DaggerServiceComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each injector is created only after the providers it takes have been assigned; moving an
   * injector above its provider would hand it null.
   */
  private void initialize(final Builder builder) {
    this.accountUtilProvider =
        new Factory<AccountUtil>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public AccountUtil get() {
            // A null from the AppComponent is turned into a NullPointerException here rather than
            // stored in the service.
            return Preconditions.checkNotNull(
                appComponent.getAccountUtil(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.fcmMessagingServiceMembersInjector =
        FcmMessagingService_MembersInjector.create(accountUtilProvider);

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

    this.sharePropertyIntentServiceMembersInjector =
        SharePropertyIntentService_MembersInjector.create(
            accountUtilProvider, analyticsManagerProvider);
  }

  /**
   * Both inject methods throw NullPointerException for a null service, through the injector's own
   * check.
   */
  @Override
  public void injectFcmMessagingService(FcmMessagingService fcmMessagingService) {
    fcmMessagingServiceMembersInjector.injectMembers(fcmMessagingService);
  }

  @Override
  public void injectSharePropertyIntentService(
      SharePropertyIntentService sharePropertyIntentService) {
    sharePropertyIntentServiceMembersInjector.injectMembers(sharePropertyIntentService);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public ServiceComponent build() {
      // An AppComponent is mandatory; without one build() fails with IllegalStateException.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerServiceComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
