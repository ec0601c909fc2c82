/*
 * Runs an account registration request behind a non-cancelable progress dialog and reports the
 * outcome to the hosting LoginActivity. newInstance packs the form values into the fragment
 * arguments. onCreate injects the API client and analytics, rebuilds the registration data from
 * those arguments and starts an AsyncTask at once, so the request begins before the dialog is
 * drawn. The task's result picks one of four LoginActivity callbacks and then dismisses the
 * dialog. onAttach and onDetach keep the activity reference current while the retained fragment
 * outlives rotations, and onDestroy cancels a request still in flight.
 */
package au.com.bratebex.login.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import au.com.bratebex.AppApplication;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.eventtracking.analytics.Dimension;
import au.com.bratebex.eventtracking.analytics.Event;
import au.com.bratebex.login.DaggerLoginComponent;
import au.com.bratebex.login.LoginActivity;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.LogUtils;

import com.selmelia.android.search.R;
import com.selmelia.regional.ApiClient;
import com.selmelia.regional.common.PendingRequest;
import com.selmelia.regional.http.Conflict;
import com.selmelia.regional.http.InternalException;
import com.selmelia.regional.people.AuthApi;
import com.selmelia.regional.people.RegisterInfo;
import com.selmelia.regional.people.internal.AuthApiImpl;

public class SignUpDialog extends DialogFragment {

    /**
     * Tag passed to LogUtils when a failed request is logged.
     */
    public static final String TAG = LogUtils.withAppPrefix("SignUpDialog");

    /**
     * These are package-private rather than private so the injector in this package can assign
     * them. injectDependencies fills them before onCreate reads apiClient.
     */
    ApiClient apiClient;
    AnalyticsManager analyticsManager;
    AccountUtil accountUtil;

    /**
     * Set in onAttach and cleared in onDetach, so it points at the current host only while
     * attached.
     */
    private LoginActivity loginActivity;
    /**
     * Kept only so onDestroy can cancel the running task.
     */
    private AsyncTask signUpTask;

    /**
     * Bundle keys shared by newInstance and onCreate. A value stored under one key must be read
     * back under the same key, or the builder receives null for it.
     */
    private static final String ARG_USERNAME = "arg_username";
    private static final String ARG_PASSWORD = "arg_password";
    private static final String ARG_FIRST_NAME = "arg_firstName";
    private static final String ARG_LAST_NAME = "arg_lastName";
    private static final String ARG_BIRTH_DATE = "arg_birthDate";
    private static final String ARG_EMAIL = "arg_email";
    private static final String ARG_PHONE = "arg_phone";

    /**
     * The values go into the arguments bundle rather than fields, so they are available again if
     * the system recreates the fragment from saved state.
     */
    public static SignUpDialog newInstance(String userName, String password, String firstName, String lastName,
                                           String birthDate, String email, String phoneNumber) {
        SignUpDialog signUpDialog = new SignUpDialog();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_USERNAME, userName);
        bundle.putString(ARG_PASSWORD, password);
        bundle.putString(ARG_FIRST_NAME, firstName);
        bundle.putString(ARG_LAST_NAME, lastName);
        bundle.putString(ARG_BIRTH_DATE, birthDate);
        bundle.putString(ARG_EMAIL, email);
        bundle.putString(ARG_PHONE, phoneNumber);
        signUpDialog.setArguments(bundle);
        return signUpDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the request is built, because createCredential below reads apiClient,
        // which is null until injected. getContext() works here because onAttach has already run.
        injectDependencies();
        // Back presses cannot dismiss the dialog. In this class it closes only through
        // dismissAllowingStateLoss in onPostExecute.
        setCancelable(false);
        // Kept across configuration changes, so a rotation neither runs this again (which would
        // send the registration twice) nor cancels the task; onAttach links the new activity.
        setRetainInstance(true);
        RegisterInfo account = new RegisterInfo.Builder()
                .setUsername(getArguments().getString(ARG_USERNAME))
                .setPassword(getArguments().getString(ARG_PASSWORD))
                .setFirstName(getArguments().getString(ARG_FIRST_NAME))
                .setLastName(getArguments().getString(ARG_LAST_NAME))
                .setBirthDate(getArguments().getString(ARG_BIRTH_DATE))
                .setEmail(getArguments().getString(ARG_EMAIL))
                .setPhone(getArguments().getString(ARG_PHONE))
                .build();
        // The request object is handed to the task, whose background thread calls execute() on it.
        PendingRequest<AuthApi.RegisterResult> createCredentialRequest = new AuthApiImpl().createCredential(apiClient, account);

        signUpTask = new AsyncTask<PendingRequest<AuthApi.RegisterResult>, Void, AuthApi.RegisterResult>() {

            // Holds the failure from the background thread and is read in onPostExecute to pick
            // the message. It stays null when the request succeeds.
            Throwable error;

            @Override
            protected AuthApi.RegisterResult doInBackground(PendingRequest<AuthApi.RegisterResult>... pendingRequests) {
                AuthApi.RegisterResult result = null;
                // Any Throwable is caught, so a failure ends as a null result plus a recorded
                // error instead of escaping the worker thread.
                try {
                    result = pendingRequests[0].execute();
                } catch (Throwable t) {
                    LogUtils.logError(TAG, "Sign up failed", t);
                    error = t;
                }
                return result;
            }

            @Override
            protected void onPostExecute(AuthApi.RegisterResult registerResult) {
                super.onPostExecute(registerResult);
                // A non-null result counts as success. Otherwise the recorded error picks the
                // message: Conflict shows the email-taken dialog, InternalException shows the
                // invalid-password text, and anything else, including a null result with no error,
                // shows the generic error.
                if (registerResult != null) {
                    analyticsManager.trackEvent(
                            Event.builder(getContext())
                                    .setCategory("Account")
                                    .setAction("Account Created")
                                    .addDimension(Dimension.ACCOUNT_DEPARTMENT, "DOMAIN")
                                    .build()
                    );
                    loginActivity.showSignUpSuccessDialog();
                } else if (error instanceof Conflict) {
                    loginActivity.showEmailTakenDialog();
                } else if (error instanceof InternalException) {
                    loginActivity.showMessage(getString(R.string.si_sign_up_password_invalid));
                } else {
                    loginActivity.showMessage(getString(R.string.si_unknown_error));
                }
                // State loss is allowed because the result can arrive after the host has saved its
                // state, when a plain dismiss() would throw IllegalStateException.
                dismissAllowingStateLoss();
            }

        }.execute(createCredentialRequest);
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built again for each new activity while the retained fragment survives, so the spinner
        // reappears after a rotation.
        ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setIndeterminate(true);
        pd.setMessage(getString(R.string.si_sign_up_progress));
        // Neither back presses nor outside taps close the dialog; it stays until the task
        // finishes.
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        return pd;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs for every host, including the new activity after a rotation, which is how the
        // task's callbacks reach the current screen. Any other host is rejected with
        // ClassCastException.
        if (context instanceof LoginActivity) {
            loginActivity = (LoginActivity) context;
        } else
            throw new ClassCastException("Activity must be LoginActivity");
    }

    @Override
    public void onDestroyView() {
        // The kept fragment's old dialog would otherwise report its dismissal only after the new
        // activity has shown the new dialog, and that report removes this fragment.
        if (getDialog() != null) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference so the retained fragment does not keep a destroyed activity alive
        // across a rotation.
        loginActivity = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts the request and stops onPostExecute from running. A stopped host
        // keeps the task running, so the outcome is still reported when the user returns.
        if (signUpTask != null) {
            signUpTask.cancel(true);
            signUpTask = null;
        }
    }

    private void injectDependencies() {
        // Builds a fresh LoginComponent on each call from the application's shared AppComponent,
        // and inject(this) then fills the injected fields.
        DaggerLoginComponent.builder()
                .appComponent(AppApplication.fromContext(getContext()).getAppComponent())
                .build().inject(this);
    }
}
