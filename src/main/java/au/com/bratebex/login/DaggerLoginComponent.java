/*
 * A Dagger component that fills the fields of the login fragments and dialogs from an
 * AppComponent. build() requires an AppComponent, after which initialize wraps three AppComponent
 * getters as providers. Each provider calls its getter on every get() and throws if the result is
 * null. initialize then hands the providers to per-class members injectors, and each inject
 * overload simply delegates to the matching injector.
 */
package au.com.bratebex.login;

import au.com.bratebex.dagger.component.AppComponent;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.login.dialog.EmailLoginDialog;
import au.com.bratebex.login.dialog.EmailLoginDialog_MembersInjector;
import au.com.bratebex.login.dialog.FacebookLoginDialog;
import au.com.bratebex.login.dialog.FacebookLoginDialog_MembersInjector;
import au.com.bratebex.login.dialog.SignUpDialog;
import au.com.bratebex.login.dialog.SignUpDialog_MembersInjector;
import au.com.bratebex.utils.AccountUtil;

import com.selmelia.regional.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLoginComponent implements LoginComponent {
  private Provider<AnalyticsManager> analyticsManagerProvider;

  private Provider<ApiClient> apiClientProvider;

  private Provider<AccountUtil> accountUtilProvider;

  private MembersInjector<FacebookLoginDialog> facebookLoginDialogInjector;

  private MembersInjector<SignUpDialog> signUpDialogInjector;

  private MembersInjector<EmailLoginDialog> emailLoginDialogInjector;

  private MembersInjector<LoginFragment> loginFragmentInjector;

  private MembersInjector<SignUpFragment> signUpFragmentInjector;

  /**
   * Private, so instances come only from Builder.build(), which has already verified the
   * AppComponent.
   */
  private DaggerLoginComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The providers must be assigned before the injectors are created, because create() stores the
   * provider references it receives. Creating an injector first would store null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.accountUtilProvider = new Factory<AccountUtil>() {
      // Each factory copies the AppComponent from the builder when it is created.
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public AccountUtil get() {
        // A null result from the AppComponent throws a NullPointerException with this message,
        // instead of injecting null.
        return Preconditions.checkNotNull(
            appComponent.getAccountUtil(), "Cannot return null from a non-@Nullable component method");
      }
    };

    this.analyticsManagerProvider = new Factory<AnalyticsManager>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public AnalyticsManager get() {
        return Preconditions.checkNotNull(
            appComponent.getAnalyticsManager(), "Cannot return null from a non-@Nullable component method");
      }
    };

    this.apiClientProvider = new Factory<ApiClient>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public ApiClient get() {
        return Preconditions.checkNotNull(
            appComponent.getApiClient(), "Cannot return null from a non-@Nullable component method");
      }
    };

    // The three dialog injectors share the same three providers. The two fragment injectors below
    // take only the analytics provider.
    this.emailLoginDialogInjector =
        EmailLoginDialog_MembersInjector.create(
            accountUtilProvider, analyticsManagerProvider, apiClientProvider);

    this.facebookLoginDialogInjector =
        FacebookLoginDialog_MembersInjector.create(
            accountUtilProvider, analyticsManagerProvider, apiClientProvider);

    this.loginFragmentInjector = LoginFragment_MembersInjector.create(analyticsManagerProvider);

    this.signUpFragmentInjector = SignUpFragment_MembersInjector.create(analyticsManagerProvider);

    this.signUpDialogInjector =
        SignUpDialog_MembersInjector.create(
            accountUtilProvider, analyticsManagerProvider, apiClientProvider);
  }

  @Override
  public void inject(EmailLoginDialog emailLoginDialog) {
    emailLoginDialogInjector.injectMembers(emailLoginDialog);
  }

  @Override
  public void inject(FacebookLoginDialog facebookLoginDialog) {
    facebookLoginDialogInjector.injectMembers(facebookLoginDialog);
  }

  @Override
  public void inject(LoginFragment loginFragment) {
    loginFragmentInjector.injectMembers(loginFragment);
  }

  @Override
  public void inject(SignUpFragment signUpFragment) {
    signUpFragmentInjector.injectMembers(signUpFragment);
  }

  @Override
  public void inject(SignUpDialog signUpDialog) {
    signUpDialogInjector.injectMembers(signUpDialog);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public LoginComponent build() {
      // Throws IllegalStateException naming AppComponent when appComponent() was never called.
      // Each build() returns a new component.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerLoginComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      // A null AppComponent is rejected here, at the call, rather than later at build().
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
