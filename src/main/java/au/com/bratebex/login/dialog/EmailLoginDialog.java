/*
 * Shows a progress dialog that cannot be dismissed while it signs in with an email and password on
 * a background AsyncTask, then reports the outcome to the hosting LoginActivity. The task requests
 * a token, adds the account, tries to load the current person's profile and saves it. Then, on the
 * main thread, it either tracks a Signed In event and calls onLoginSuccess with the account
 * bundle, or shows an error dialog. onCreate starts the task right after injection, so the three
 * @Inject fields must already be set. onAttach requires a LoginActivity host, and onDestroy
 * cancels the task.
 */
package au.com.bratebex.login.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.SparseArray;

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
import com.selmelia.regional.http.NotFound;
import com.selmelia.regional.people.AuthApi;
import com.selmelia.regional.people.PasswordAuthCredential;
import com.selmelia.regional.people.internal.AuthApiImpl;
import com.selmelia.regional.search.Search;
import com.selmelia.regional.search.model.Person;

import javax.inject.Inject;
import javax.inject.Provider;

public class EmailLoginDialog extends DialogFragment {

  public static final String TAG = LogUtils.withAppPrefix("EmailLoginDialog");

  private static final String ARG_EMAIL = "arg_email";

  private static final String ARG_PASSWORD = "arg_password";

  @Inject
  AccountUtil accountUtil;

  @Inject
  AnalyticsManager analytics;

  @Inject
  Provider<ApiClient> apiClientProvider;

  private LoginActivity loginActivity;

  /**
   * Kept so onDestroy can cancel the task.
   */
  private AsyncTask loginTask;

  /**
   * The credentials go into the fragment arguments, and onCreate reads them back from there.
   */
  public static EmailLoginDialog newInstance(String email, String password) {
    EmailLoginDialog loginDialog = new EmailLoginDialog();
    Bundle args = new Bundle();
    args.putString(ARG_EMAIL, email);
    args.putString(ARG_PASSWORD, password);
    loginDialog.setArguments(args);
    return loginDialog;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    injectDependencies();
    // Making the fragment non-cancelable stops a back press from dismissing it during the login.
    setCancelable(false);
    String email = getArguments().getString(ARG_EMAIL);
    String password = getArguments().getString(ARG_PASSWORD);

    loginTask = new AsyncTask<Void, Void, Bundle>() {

      // Set by doInBackground when the outer catch fires and read by handleResult to choose the
      // error message; it stays null on success.
      Throwable error;

      @Override
      protected Bundle doInBackground(Void... params) {
        try {
          // An exception from the token request, addAccount or saveUserProfile falls to the outer
          // catch, and the task returns null.
          AuthApiImpl authApi = new AuthApiImpl();
          PasswordAuthCredential credential = PasswordAuthCredential.create(email, password);

          AuthApi.TokenResult tokenResult = authApi.getToken(apiClientProvider.get(), credential)
              .execute();

          Bundle bundle = accountUtil.addAccount(email, password, tokenResult.getTokenString());

          String id = null;
          String accountEmail = null;
          String displayName = null;

          // Loading the profile is best effort: a failure is only logged, and sign-in continues
          // with whatever values were set. If getEmails() is empty, get(0) throws after id is set,
          // so id is saved while email and display name stay null.
          try {
            Person person = Search.peopleApi.getCurrentPerson(apiClientProvider.get()).execute();
            id = person.getId();
            accountEmail = person.getEmails().get(0);
            displayName = person.getDisplayName();
          } catch (Throwable t) {
            LogUtils.logDebug(TAG, "PeopleApi#getCurrentPerson() fail.", t);
          }

          // Runs whether or not the profile load failed, saving null for any value it did not get.
          accountUtil.saveUserProfile(id, "DOMAIN", accountEmail, displayName);

          return bundle;
        } catch (Throwable t) {
          error = t;
          return null;
        }
      }

      @Override
      protected void onPostExecute(Bundle authResult) {
        // Runs on the main thread after doInBackground; a null bundle means the outer catch fired
        // or addAccount returned null.
        handleResult(authResult);
      }

      protected void handleResult(Bundle authResult) {
        super.onPostExecute(authResult);
        if (authResult != null) {
          // The account id and department are read from the stored account dimensions and attached
          // to the Signed In event.
          SparseArray<String> dimensions = accountUtil.getAccountDimensions();
          analytics.trackEvent(Event.builder(getContext())
              .setCategory("Account")
              .setAction("Signed In")
              .addDimension(Dimension.ACCOUNT_ID, dimensions.get(Dimension.ACCOUNT_ID.getValue()))
              .addDimension(Dimension.ACCOUNT_DEPARTMENT, dimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
              .build());
          loginActivity.onLoginSuccess(authResult);
        } else {
          // A NotFound error gets the login-specific message; any other error, including none
          // being recorded, gets the generic message.
          if (error instanceof NotFound) {
            loginActivity.showErrorDialog(getContext().getString(R.string.si_login_error));
          } else {
            loginActivity.showErrorDialog(getContext().getString(R.string.si_unknown_error));
          }
        }
        // Dismisses in both outcomes; dismissAllowingStateLoss still closes the dialog after the
        // host has saved its state.
        dismissAllowingStateLoss();
      }
    }.execute();
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    ProgressDialog dialog = new ProgressDialog(getActivity());
    dialog.setIndeterminate(true);
    dialog.setMessage(getString(R.string.si_login_progress));
    // These two flags, together with setCancelable on the fragment, stop the user from closing the
    // dialog by back press or by touching outside it.
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // handleResult calls LoginActivity methods, so any other host is rejected as soon as the
    // fragment is attached.
    if (context instanceof LoginActivity) {
      loginActivity = (LoginActivity) context;
    } else {
      throw new ClassCastException("Activity must be LoginActivity");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Cleared so the fragment does not keep a reference to the detached activity.
    loginActivity = null;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (loginTask != null) {
      // cancel(true) asks for the worker to be interrupted; a cancelled AsyncTask skips
      // onPostExecute, so no result reaches the host.
      loginTask.cancel(true);
      loginTask = null;
    }
  }

  private void injectDependencies() {
    // @formatter:off
    DaggerLoginComponent.builder()
        .appComponent(AppApplication.fromContext(getContext()).getAppComponent())
        .build().inject(this);
    // @formatter:on
  }
}
