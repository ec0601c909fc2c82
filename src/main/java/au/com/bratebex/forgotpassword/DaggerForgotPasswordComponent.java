/*
 * Builds the injector that ForgotPasswordFragment calls from onCreate. The builder requires an
 * AppComponent before build succeeds, but the component keeps no reference to it, and inject sets
 * no fields on the fragment.
 */
package au.com.bratebex.forgotpassword;

import au.com.bratebex.dagger.component.AppComponent;

import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

public final class DaggerForgotPasswordComponent implements ForgotPasswordComponent {
    private DaggerForgotPasswordComponent(Builder builder) {
        assert builder != null;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(ForgotPasswordFragment forgotPasswordFragment) {
        // The no-op members injector neither reads nor writes anything on the fragment.
        MembersInjectors.noOp().injectMembers(forgotPasswordFragment);
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        public ForgotPasswordComponent build() {
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerForgotPasswordComponent(this);
        }

        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
