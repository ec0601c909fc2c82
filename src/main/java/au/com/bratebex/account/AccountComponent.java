/*
 * Declares the one injection that fills AccountService's fields.
 */
package au.com.bratebex.account;

public interface AccountComponent {
        void inject(AccountService accountService);
}
