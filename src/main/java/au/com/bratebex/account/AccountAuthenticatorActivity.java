/*
 * Base for login screens opened through an account-manager intent. It reads the authenticator
 * response from the intent and tells it the request is continuing. On finish it reports either the
 * bundle a subclass set through setAccountAuthenticatorResult or a cancellation.
 */
package au.com.bratebex.account;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.os.Bundle;

import au.com.bratebex.app.ui.activities.BaseActivity;

public abstract class AccountAuthenticatorActivity extends BaseActivity {

    private AccountAuthenticatorResponse response = null;
    private Bundle result = null;

    public final void setAccountAuthenticatorResult(Bundle result) {
        this.result = result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        response = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (response != null) {
            response.onRequestContinued();
        }
    }

    @Override
    public void finish() {
        if (response != null) {
            if (result != null) {
                response.onResult(result);
            } else {
                response.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            }
            // Clearing the response makes a second finish call report nothing.
            response = null;
        }
        super.finish();
    }
}
