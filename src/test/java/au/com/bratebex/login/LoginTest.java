/*
 * Drives the login screen end to end against StubServer through the LoginScreens helpers. Each
 * test types and taps as a user would, waits for the background request to answer, then checks the
 * dialog message, whether the screen finished, and what the account holds. The mid-request tests
 * hold the server object's monitor, which the server answers under, so they can rotate or leave
 * the screen while a request thread is blocked. They then release it and check that the answer
 * still reaches the screen.
 */
package au.com.bratebex.login;

import static au.com.bratebex.login.LoginScreens.app;
import static au.com.bratebex.login.LoginScreens.await;
import static au.com.bratebex.login.LoginScreens.tap;
import static au.com.bratebex.login.LoginScreens.logIn;
import static au.com.bratebex.login.LoginScreens.messageShown;
import static au.com.bratebex.login.LoginScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import au.com.bratebex.app.ui.main.MainActivity;
import au.com.bratebex.login.dialog.EmailLoginDialog;
import au.com.bratebex.login.dialog.FacebookLoginDialog;
import au.com.bratebex.login.dialog.SignUpDialog;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.sharedpreferences.DefaultPreferences;

import com.facebook.AccessToken;
import com.selmelia.android.search.R;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowDialog;

import au.com.bratebex.test.StubServerRule;
import stubserver.StubServer;

/**
 * Email, sign-up and Facebook login against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * JUnit builds a new test instance, and with it a new rule, for each test; stub.server() is
     * the object whose monitor the mid-request tests hold.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Reads a view of the main screen as plain text, so the asserts can compare and prefix-match
     * strings.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void seedUserLogsInFromMeAndSeesTheirName() {
        // Marks the welcome screen as seen before MainActivity is built, so the Me tab is
        // reachable.
        DefaultPreferences.setHasOpenWelcomeScreen(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.menu_me);
        // Waits because the Me tab's views are inflated only after the tap has been handled.
        await(() -> main.findViewById(R.id.me_login_subtitle) != null);
        assertEquals("Log in or sign up", text(main, R.id.me_login_subtitle));

        // The tap makes the app call AccountManager.addAccount, which the shadow records instead
        // of running the authenticator; its options are replayed into LoginScreens.open below.
        tap(main, R.id.me_login_subtitle);
        // The account manager asks the app's authenticator for its login screen.
        ShadowAccountManager accounts = shadowOf(AccountManager.get(main));
        Bundle options = accounts.getNextAddAccountOptions();
        assertTrue(options.getBoolean("extra_is_login"));
        LoginActivity login = LoginScreens.open(options);
        logIn(login, StubServer.SEED_EMAIL, StubServer.SEED_PASSWORD);
        // Finishing is the screen's sign of success; a failed login shows a dialog and stays open
        // instead.
        assertTrue(login.isFinishing());
        // ... and, the screen done, answers the app with the new account.
        accounts.addAuthenticator("com.selmelia");
        accounts.addAccount(new Account(StubServer.SEED_EMAIL, "com.selmelia"));
        // Waits until the Me tab has picked up the new account and rebound its title.
        await(() -> text(main, R.id.me_login_title).startsWith("Hello"));

        assertEquals("Hello, Demo User", text(main, R.id.me_login_title));
        assertEquals(StubServer.SEED_EMAIL, text(main, R.id.me_login_subtitle));
        assertEquals("DOMAIN", app().getAccountUtil().getUserData("department"));
    }

    @Test
    public void wrongPasswordShowsTheLoginError() {
        // LoginScreens.open() passes only extra_is_login set to true, as the Me tab's request
        // does.
        LoginActivity login = LoginScreens.open();

        logIn(login, StubServer.SEED_EMAIL, "not-the-password");

        // The error arrives as a dialog message, and the account stays logged out.
        assertEquals(login.getString(R.string.si_login_error), messageShown());
        assertFalse(login.isFinishing());
        assertFalse(app().getAccountUtil().isLoggedIn());
    }

    @Test
    public void forgotPasswordOpensTheResetPage() {
        LoginActivity login = LoginScreens.open();

        tap(login, R.id.action_forgot_password);

        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(login.getString(R.string.forgot_password_link), page.getDataString());
    }

    /**
     * Waits only for a dialog message, so it returns on success or failure alike and leaves the
     * check to the caller.
     */
    private static void signUp(LoginActivity login, String email) {
        sendSignUp(login, email);
        await(() -> messageShown() != null);
    }

    /** Fills in the sign-up form and sends it, without waiting for the answer. */
    private static void sendSignUp(LoginActivity login, String email) {
        // The first tap of action_sign_up opens the sign-up form, and the second, after the form
        // is filled, submits it. The tap helper idles the main looper between them, so the second
        // tap is not dropped.
        tap(login, R.id.action_sign_up);
        await(() -> login.findViewById(R.id.first_name) != null);
        type(login, R.id.first_name, "Nur");
        type(login, R.id.last_name, "Aziz");
        type(login, R.id.email, email);
        type(login, R.id.password, "secret99");
        type(login, R.id.confirm_password, "secret99");
        tap(login, R.id.action_sign_up);
    }

    @Test
    public void signUpCreatesTheUserAndTheSameEmailAgainIsTaken() {
        LoginActivity login = LoginScreens.open();

        // Signs up a new email, confirms the success dialog, and is then back on the login form.
        signUp(login, "nur@example.my");
        assertEquals(login.getString(R.string.si_sign_up_success), messageShown());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing the dialog's positive button returns to the login form; the wait lasts until
        // its login button exists again.
        await(() -> login.findViewById(R.id.action_login) != null);
        logIn(login, "nur@example.my", "secret99");
        assertTrue(login.isFinishing());

        // A second login screen in the same test talks to the same server, which now knows this
        // email, so the same sign-up gets the email-taken message.
        LoginActivity again = LoginScreens.open();
        signUp(again, "nur@example.my");
        assertEquals(again.getString(R.string.si_sign_up_email_taken_message), messageShown());
    }

    /** Whether a request waits at the stand-in server for its lock, which the test holds. */
    private static boolean requestWaitingAtServer() {
        // A thread in BLOCKED state with a StubServer frame is waiting to enter the monitor the
        // test holds. Returns false until the request thread gets there. LoginScreens.await gives
        // up after 500 rounds without failing, so the test then goes on regardless.
        return Thread.getAllStackTraces().entrySet().stream().anyMatch(thread ->
                thread.getKey().getState() == Thread.State.BLOCKED && Arrays.stream(thread.getValue())
                        .anyMatch(frame -> frame.getClassName().equals(StubServer.class.getName())));
    }

    @Test
    public void signUpSentOnceWhenTheScreenIsRotatedMidRequest() {
        ActivityController<LoginActivity> controller = LoginScreens.start();
        // Copies the current configuration and changes only the orientation, so the change forces
        // the activity to be recreated.
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        LoginActivity rotated;
        // The stand-in server answers under its lock: holding it keeps the answer back until the
        // screen has turned and run what the turn left queued.
        synchronized (stub.server()) {
            sendSignUp(controller.get(), "nur@example.my");
            await(LoginTest::requestWaitingAtServer);
            // configurationChange destroys and recreates the activity and returns the new
            // instance. From here on, checks go against rotated, not controller.get() from before
            // the turn.
            rotated = controller.configurationChange(landscape).get();
            // Runs, while the answer is still held back, whatever the recreation left queued on
            // the main thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Leaving the synchronized block released the monitor, so the server answers now.
        await(() -> messageShown() != null);

        assertEquals(rotated.getString(R.string.si_sign_up_success), messageShown());
        // The sign-up form's fragment is gone from the recreated screen once the outcome is shown.
        assertNull(rotated.getSupportFragmentManager().findFragmentByTag(SignUpDialog.TAG));
    }

    /**
     * Returns the TextInputLayout's error as a String, or null when the field shows no error.
     */
    private static String error(LoginActivity activity, int id) {
        CharSequence error = ((TextInputLayout) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void formsCheckRequiredFieldsEmailAndPasswordsBeforeAnyRequest() {
        LoginActivity login = LoginScreens.open();
        // Tapping login with both fields empty sets the field errors at once, with no wait.
        tap(login, R.id.action_login);
        assertEquals("Required", error(login, R.id.input_email));
        assertEquals("Required", error(login, R.id.input_password));
        // The condition is true at the first check, so the loop runs zero times and only the final
        // idle runs. That lets the next tap through.
        await(() -> true);

        tap(login, R.id.action_sign_up);
        await(() -> login.findViewById(R.id.first_name) != null);
        type(login, R.id.first_name, "Nur");
        type(login, R.id.last_name, "Aziz");
        // Each value breaks one rule: "nur@" is not a valid email, "abc" is shorter than 6
        // characters, and "abd" does not match "abc". First name and last name are valid.
        type(login, R.id.email, "nur@");
        type(login, R.id.password, "abc");
        type(login, R.id.confirm_password, "abd");
        tap(login, R.id.action_sign_up);

        assertNull(error(login, R.id.input_first_name));
        assertEquals("Please enter a valid email address", error(login, R.id.input_email));
        assertEquals("Password must be at least 6 characters", error(login, R.id.input_password));
        assertEquals("Passwords do not match", error(login, R.id.input_confirm_pass));
        // No dialog means no request went out: the form's checks stop the submit.
        assertNull(messageShown());
    }

    @Test
    public void facebookAccessTokenLogsIn() throws Exception {
        // Skips Facebook's own sign-in UI: the test sets the token and calls the profile callback
        // directly, as the SDK would.
        LoginActivity login = LoginScreens.open();
        // Facebook's sign-in hands back a token for the permissions asked for ...
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-1", "100000000000000", "fb-1",
                Arrays.asList("public_profile", "email"), Collections.<String>emptyList(), null, null, null, null));
        // ... and its profile request answers with the user's email.
        new FacebookCallbacks(login).onCompleted(
                new JSONObject().put("id", "fb-1").put("email", "siti@example.my"), null);
        // Waits until the screen finishes, which happens once the server has accepted the Facebook
        // token.
        await(login::isFinishing);

        AccountUtil accountUtil = app().getAccountUtil();
        assertTrue(login.isFinishing());
        assertTrue(accountUtil.isLoggedIn());
        // The account's user data and display name show that the login went through the Facebook
        // path.
        assertEquals("FACEBOOK", accountUtil.getUserData("department"));
        assertEquals("Facebook User", accountUtil.getDisplayName());
    }

    /**
     * The user switches to another app and comes back while the request runs: the stand-in server
     * answers under its lock, so holding it keeps the answer back until then.
     */
    private void sendThenLeaveAndReturn(ActivityController<LoginActivity> controller, Runnable send) {
        // Pause, save state, stop, restart and resume keep the same activity instance, unlike the
        // rotation test. The request is blocked at the server the whole time.
        synchronized (stub.server()) {
            send.run();
            await(LoginTest::requestWaitingAtServer);
            controller.pause().saveInstanceState(new Bundle()).stop();
            controller.restart().resume();
        }
    }

    @Test
    public void emailLoginLeftAndReturnedToMidRequestStillLogsIn() {
        ActivityController<LoginActivity> controller = LoginScreens.start();
        LoginActivity login = controller.get();
        type(login, R.id.login_email, StubServer.SEED_EMAIL);
        type(login, R.id.login_password, StubServer.SEED_PASSWORD);

        // Types before holding the lock, so that only the tap's request runs under it.
        sendThenLeaveAndReturn(controller, () -> tap(login, R.id.action_login));
        await(login::isFinishing);

        assertTrue(login.isFinishing());
        assertTrue(app().getAccountUtil().isLoggedIn());
        // Besides finishing, the email-login dialog fragment must be gone after the answer arrives
        // on the resumed screen.
        assertNull(login.getSupportFragmentManager().findFragmentByTag(EmailLoginDialog.TAG));
    }

    @Test
    public void signUpLeftAndReturnedToMidRequestShowsTheOutcome() {
        ActivityController<LoginActivity> controller = LoginScreens.start();
        LoginActivity login = controller.get();

        sendThenLeaveAndReturn(controller, () -> sendSignUp(login, "nur@example.my"));
        await(() -> messageShown() != null);

        assertEquals(login.getString(R.string.si_sign_up_success), messageShown());
        // The outcome dialog replaces the sign-up form, which is no longer in the fragment
        // manager.
        assertNull(login.getSupportFragmentManager().findFragmentByTag(SignUpDialog.TAG));
    }

    @Test
    public void facebookLoginLeftAndReturnedToMidRequestStillLogsIn() throws Exception {
        ActivityController<LoginActivity> controller = LoginScreens.start();
        LoginActivity login = controller.get();
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-1", "100000000000000", "fb-1",
                Arrays.asList("public_profile", "email"), Collections.<String>emptyList(), null, null, null, null));
        // The profile JSON carries only the id and the email.
        JSONObject profile = new JSONObject().put("id", "fb-1").put("email", "siti@example.my");

        sendThenLeaveAndReturn(controller, () -> {
            new FacebookCallbacks(login).onCompleted(profile, null);
            // Runs what onCompleted posted to the main thread, so the request can start before the
            // wait for a blocked server thread.
            shadowOf(Looper.getMainLooper()).idle();
        });
        await(login::isFinishing);

        assertTrue(login.isFinishing());
        assertTrue(app().getAccountUtil().isLoggedIn());
        // The Facebook-login dialog fragment must be gone once the login finishes.
        assertNull(login.getSupportFragmentManager().findFragmentByTag(FacebookLoginDialog.TAG));
    }
}
