package au.com.bratebex.login;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import au.com.bratebex.AppApplication;
import au.com.bratebex.account.AccountAuthenticator;
import au.com.bratebex.dagger.component.AppComponent;

import com.selmelia.android.search.R;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the login tests share: the login screen as the app's authenticator hands it to the account
 * manager, typing into its fields, and waiting for the background requests.
 */
public final class LoginScreens {

    private LoginScreens() {
    }

    public static AppComponent app() {
        return AppApplication.fromContext(RuntimeEnvironment.getApplication()).getAppComponent();
    }

    /** Asks the app's authenticator for its login screen, with the options the app passed. */
    public static LoginActivity open(Bundle options) {
        return start(options).get();
    }

    /** As open, but hands back the controller that stops, resumes or recreates the screen. */
    public static ActivityController<LoginActivity> start(Bundle options) {
        Context context = RuntimeEnvironment.getApplication();
        AppComponent app = app();
        Intent intent = new AccountAuthenticator(context, app.getAccountUtil(), app::getApiClient)
                .addAccount(null, "com.selmelia", "com.selmelia.authtoken", null, options)
                .getParcelable(AccountManager.KEY_INTENT);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup();
    }

    public static LoginActivity open() {
        return start().get();
    }

    public static ActivityController<LoginActivity> start() {
        Bundle options = new Bundle();
        options.putBoolean("extra_is_login", true);
        return start(options);
    }

    /**
     * Taps a view and lets the main thread run, which also lets ButterKnife take the next tap
     * (it drops taps until its re-enable message has run).
     */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in on the login screen and waits for the answer. */
    public static void logIn(LoginActivity activity, String email, String password) {
        type(activity, R.id.login_email, email);
        type(activity, R.id.login_password, password);
        tap(activity, R.id.action_login);
        await(() -> activity.isFinishing() || messageShown() != null);
    }

    /** The message of the dialog on screen, or null. */
    public static String messageShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.message);
        return message == null ? null : message.getText().toString();
    }

    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
