/*
 * Wires up the enquiry screen's dependencies. A Builder collects an EnquiryPresenterModule and an
 * AppComponent, build checks that both are present, and initialize turns them into a chain of
 * providers. App-wide objects come from AppComponent through small anonymous factories, and the
 * view comes from the module. These providers feed a presenter factory and then an EnquiryActivity
 * members injector. initialize only creates providers: the anonymous factories call AppComponent
 * only from get(), which runs when injectMembers hands an activity to the injector.
 */
package au.com.bratebex.enquiry;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import au.com.bratebex.dagger.component.AppComponent;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.UiContainer;
import au.com.bratebex.utils.UserInfoUtil;
import au.com.bratebex.utils.UserInfoUtil_Factory;

import com.selmelia.regional.ApiClient;
import com.tbruyelle.rxpermissions.RxPermissions;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Holds one provider per dependency plus the activity injector. All are private and assigned only
 * in initialize, which runs once from the constructor.
 */
public final class DaggerEnquiryComponent implements EnquiryComponent {
  private Provider<AccountUtil> accountUtilProvider;

  private Provider<AnalyticsManager> analyticsManagerProvider;

  private Provider<UiContainer> uiContainerProvider;

  private Provider<InputMethodManager> inputMethodManagerProvider;

  private Provider<EnquiryView> provideViewProvider;

  private Provider<Context> contextProvider;

  private Provider<UserInfoUtil> userInfoUtilProvider;

  private Provider<ApiClient> apiClientProvider;

  private Provider<RxPermissions> rxPermissionsProvider;

  private Provider<EnquiryPresenter> enquiryPresenterProvider;

  private MembersInjector<EnquiryActivity> enquiryActivityMembersInjector;

  /**
   * Private, so instances come only from Builder.build, which has already checked both inputs. The
   * assert acts only when Java assertions are enabled.
   */
  private DaggerEnquiryComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters because each create call receives the current value of a provider
   * field. contextProvider comes before userInfoUtilProvider, the four providers the presenter
   * needs come before enquiryPresenterProvider, and that comes before the activity injector. No
   * caching wrapper is applied to any provider, so every get() reaches the underlying factory or
   * AppComponent getter again.
   */
  private void initialize(final Builder builder) {

    this.accountUtilProvider =
        new Factory<AccountUtil>() {
          // Captures the AppComponent once when the factory is created. get() asks it again on
          // every call and turns a null result into a NullPointerException carrying the message
          // shown; the other anonymous factories below follow the same pattern.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public AccountUtil get() {
            return Preconditions.checkNotNull(
                appComponent.getAccountUtil(), "Cannot return null from a non-@Nullable component method");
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

    this.uiContainerProvider =
        new Factory<UiContainer>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public UiContainer get() {
            return Preconditions.checkNotNull(
                appComponent.getUiContainer(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.inputMethodManagerProvider =
        new Factory<InputMethodManager>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public InputMethodManager get() {
            return Preconditions.checkNotNull(
                appComponent.getInputMethodManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // The view binding comes from the module instance given to the Builder rather than from
    // AppComponent.
    this.provideViewProvider =
        EnquiryPresenterModule_ProvideViewFactory.create(builder.enquiryPresenterModule);

    this.contextProvider =
        new Factory<Context>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public Context get() {
            return Preconditions.checkNotNull(
                appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // UserInfoUtil is built here from the Context provider instead of being taken from
    // AppComponent.
    this.userInfoUtilProvider = UserInfoUtil_Factory.create(contextProvider);

    this.apiClientProvider =
        new Factory<ApiClient>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ApiClient get() {
            return Preconditions.checkNotNull(
                appComponent.getApiClient(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.rxPermissionsProvider =
        new Factory<RxPermissions>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public RxPermissions get() {
            return Preconditions.checkNotNull(
                appComponent.getRxPermissions(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // With the no-op members injector nothing is field-injected into the presenter. Its
    // dependencies are these four providers.
    this.enquiryPresenterProvider =
        EnquiryPresenter_Factory.create(
            MembersInjectors.noOp(),
            provideViewProvider,
            userInfoUtilProvider,
            apiClientProvider,
            rxPermissionsProvider);

    // The first four providers come straight from AppComponent; only the presenter provider is
    // specific to this screen.
    this.enquiryActivityMembersInjector =
        EnquiryActivity_MembersInjector.create(
            accountUtilProvider,
            analyticsManagerProvider,
            uiContainerProvider,
            inputMethodManagerProvider,
            enquiryPresenterProvider);
  }

  /**
   * Delegates to the injector built in initialize, which rejects a null activity.
   */
  @Override
  public void injectMembers(EnquiryActivity shortlistActivity) {
    enquiryActivityMembersInjector.injectMembers(shortlistActivity);
  }

  /**
   * Both setters reject null immediately. build throws IllegalStateException naming whichever
   * input was never set, checking the module first.
   */
  public static final class Builder {
    private EnquiryPresenterModule enquiryPresenterModule;

    private AppComponent appComponent;

    private Builder() {}

    public EnquiryComponent build() {
      if (enquiryPresenterModule == null) {
        throw new IllegalStateException(
            EnquiryPresenterModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerEnquiryComponent(this);
    }

    public Builder setEnquiryPresenterModule(EnquiryPresenterModule enquiryPresenterModule) {
      this.enquiryPresenterModule = Preconditions.checkNotNull(enquiryPresenterModule);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
