/*
 * Declares the injection targets of the login screens: two fragments and three dialogs, each
 * filled by its own inject overload.
 */
package au.com.bratebex.login;

import au.com.bratebex.login.dialog.EmailLoginDialog;
import au.com.bratebex.login.dialog.FacebookLoginDialog;
import au.com.bratebex.login.dialog.SignUpDialog;

public interface LoginComponent {
    void inject(LoginFragment loginFragment);
    void inject(SignUpFragment signUpFragment);
    void inject(EmailLoginDialog emailLoginDialog);
    void inject(FacebookLoginDialog dialog);
    void inject(SignUpDialog signUpDialog);
}
