/*
 * Declares injection for ForgotPasswordFragment, which the fragment calls from its onCreate.
 */
package au.com.bratebex.forgotpassword;

public interface ForgotPasswordComponent {
    void inject(ForgotPasswordFragment forgotPasswordFragment);
}
