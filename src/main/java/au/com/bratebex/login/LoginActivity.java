/*
 * Hosts the login and sign-up fragments in R.id.content and ends the account-authenticator flow.
 * onCreate picks the first fragment from the "extra_is_login" boolean, and login is the default
 * when the extra is absent. Fragments and callbacks call the public methods to show dialogs or
 * swap fragments. onLoginSuccess hands the user bundle back and finishes with RESULT_OK.
 */
package au.com.bratebex.login;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import au.com.bratebex.account.AccountAuthenticatorActivity;
import au.com.bratebex.app.ui.fragments.READialogFragment;
import au.com.bratebex.utils.LogUtils;

import butterknife.ButterKnife;

import com.selmelia.android.search.R;

public class LoginActivity extends AccountAuthenticatorActivity {

    private static final String TAG = LogUtils.withAppPrefix("LoginActivity");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Only an explicit false opens sign-up first, so a missing extra opens login.
        if (getIntent().getBooleanExtra("extra_is_login", true)) {
            Fragment loginFragment = new LoginFragment();
            switchFragment(loginFragment, null);
        } else {
            Fragment registerFragment = new SignUpFragment();
            switchFragment(registerFragment, null);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    public void showErrorDialog(String mes) {
        new READialogFragment.Builder(this)
                .setMessage(mes)
                .setCancelable(true)
                .setPositiveButton(R.string.btn_ok, null)
                .show(getSupportFragmentManager());
    }

    public void onLoginSuccess(Bundle userData) {
        // Hides the keyboard while the focused view still exists, before the activity closes.
        hideKeyboard();
        setAccountAuthenticatorResult(userData);
        // The result must be set before finish() to be delivered to the caller.
        setResult(RESULT_OK);
        finish();
    }

    public void showSignUpSuccessDialog() {
        new READialogFragment.Builder(this)
                .setMessage(R.string.si_sign_up_success)
                .setCancelable(true)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK after sign-up swaps in a new login fragment.
                        showLoginFragment();
                    }
                })
                .show(getSupportFragmentManager());
    }

    public void showEmailTakenDialog() {
        new READialogFragment.Builder(this)
                .setTitle(R.string.si_sign_up_email_taken)
                .setMessage(R.string.si_sign_up_email_taken_message)
                .setCancelable(true)
                .setPositiveButton(R.string.login_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoginFragment();
                    }
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .show(getSupportFragmentManager());
    }

    public void showMessage(String message) {
        new READialogFragment.Builder(this)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.btn_ok, null)
                .show(getSupportFragmentManager());
    }

    @Override
    protected void initialise() {
        /* Nothing to do */
    }

    /**
     * Always a new fragment, with no back stack entry, so Back leaves the activity instead of
     * returning to the previous form.
     */
    public void showSignUpFragment() {
        Fragment registerFragment = new SignUpFragment();
        switchFragment(registerFragment, null);
    }

    public void showLoginFragment() {
        Fragment loginFragment = new LoginFragment();
        switchFragment(loginFragment, null);
    }

    public void switchFragment(Fragment fragment, String backStackName) {
        // commitNow cannot be combined with addToBackStack. So a null name replaces the fragment
        // at once with no back stack entry, and a non-null name uses an ordinary commit with a
        // back stack entry.
        if (backStackName == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitNow();
        else
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment)
                    .addToBackStack(backStackName).commit();
    }

    private void hideKeyboard() {
        View view = getCurrentFocus();
        // Nothing happens when no view has focus.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
