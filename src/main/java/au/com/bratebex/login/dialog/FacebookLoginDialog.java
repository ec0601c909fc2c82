/*
 * Signs in with a Facebook access token on a background AsyncTask while a progress dialog is
 * shown, then hands the result to the hosting LoginActivity. The task exchanges the credential for
 * a token, adds the account, and tries to load and save the current person's profile. Then, on the
 * main thread, it either tracks Signed In and calls onLoginSuccess, or shows an error dialog. The
 * task starts in onCreate right after injection. onAttach requires a LoginActivity host, and
 * onDestroy cancels the task.
 */
package au.com.bratebex.login.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.selmelia.regional.people.FacebookAuthCredential;
import com.selmelia.regional.people.internal.AuthApiImpl;
import com.selmelia.regional.search.Search;
import com.selmelia.regional.search.model.Person;

import javax.inject.Inject;
import javax.inject.Provider;

public class FacebookLoginDialog extends DialogFragment {

  public static final String TAG = LogUtils.tagFor(FacebookLoginDialog.class);

  private static final String ARG_ACCESS_TOKEN = "arg_access_token";

  private static final String ARG_FACEBOOK_ID = "arg_facebook_id";

  private static final String ARG_EMAIL = "arg_email";

  @Inject
  AccountUtil accountUtil;

  @Inject
  AnalyticsManager analytics;

  @Inject
  Provider<ApiClient> apiClientProvider;

  private LoginActivity loginActivity;

  private AsyncTask loginTask;

  /**
   * The token, Facebook id and email are stored as fragment arguments and read back in onCreate.
   */
  public static FacebookLoginDialog newInstance(String accessToken, String facebookId,
                                                String email) {
    FacebookLoginDialog dialog = new FacebookLoginDialog();
    Bundle args = new Bundle();
    args.putString(ARG_ACCESS_TOKEN, accessToken);
    args.putString(ARG_FACEBOOK_ID, facebookId);
    args.putString(ARG_EMAIL, email);
    dialog.setArguments(args);
    return dialog;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    injectDependencies();
    // The arguments are read into final locals so the anonymous task can capture them.
    final String accessToken = getArguments().getString(ARG_ACCESS_TOKEN);
    final String facebookId = getArguments().getString(ARG_FACEBOOK_ID);
    final String email = getArguments().getString(ARG_EMAIL);

    loginTask = new AsyncTask<Void, Void, Bundle>() {

      Throwable error;

      @Override
      protected Bundle doInBackground(Void... params) {
        try {
          AuthApiImpl authApi = new AuthApiImpl();
          FacebookAuthCredential credential = new FacebookAuthCredential(accessToken);

          AuthApi.TokenResult tokenResult = authApi.getToken(apiClientProvider.get(), credential)
              .execute();

          // The Facebook id is passed where the email flow passes the password, together with the
          // token string from the server.
          Bundle bundle = accountUtil.addAccount(email, facebookId, tokenResult.getTokenString());

          String id = null;
          String personEmail = null;
          String displayName = null;

          // Profile failures are only logged, and the sign-in still proceeds. An empty email list
          // throws at get(0) after id is set, leaving email and display name null.
          try {
            Person person = Search.peopleApi.getCurrentPerson(apiClientProvider.get()).execute();
            id = person.getId();
            personEmail = person.getEmails().get(0);
            displayName = person.getDisplayName();
          } catch (Throwable t) {
            LogUtils.logDebug(TAG, "PeopleApi#getCurrentPerson() fail.", t);
          }

          // Saved under the FACEBOOK label whether or not the profile load worked.
          accountUtil.saveUserProfile(id, "FACEBOOK", personEmail, displayName);

          return bundle;
        } catch (Throwable t) {
          // Stored for handleResult, which uses it to choose the error message.
          error = t;
          return null;
        }
      }

      @Override
      protected void onPostExecute(Bundle authResult) {
        // Runs on the main thread; a null bundle means the outer catch fired or addAccount
        // returned null.
        handleResult(authResult);
      }

      protected void handleResult(Bundle authResult) {
        super.onPostExecute(authResult);
        if (authResult != null) {
          SparseArray<String> dimensions = accountUtil.getAccountDimensions();
          analytics.trackEvent(Event.builder(getContext())
              .setCategory("Account")
              .setAction("Signed In")
              .addDimension(Dimension.ACCOUNT_ID, dimensions.get(Dimension.ACCOUNT_ID.getValue()))
              .addDimension(Dimension.ACCOUNT_DEPARTMENT, dimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
              .build());
          loginActivity.onLoginSuccess(authResult);
        } else {
          // NotFound maps to the login error text; any other error, or none recorded, maps to the
          // generic text.
          if (error instanceof NotFound) {
            loginActivity.showErrorDialog(getContext().getString(R.string.si_login_error));
          } else {
            loginActivity.showErrorDialog(getContext().getString(R.string.si_unknown_error));
          }
        }
        // Dismisses in both outcomes, allowing state loss so the dialog still closes after the
        // host has saved its state.
        dismissAllowingStateLoss();
      }
    }.execute();
  }

  /**
   * Builds an indeterminate spinner with the login progress text; no cancel flags are set on it
   * here.
   */
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    ProgressDialog dialog = new ProgressDialog(getActivity());
    dialog.setIndeterminate(true);
    dialog.setMessage(getString(R.string.si_login_progress));
    return dialog;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // handleResult calls LoginActivity methods, so any other host is rejected when the fragment is
    // attached.
    if (context instanceof LoginActivity) {
      loginActivity = (LoginActivity) context;
    } else {
      throw new ClassCastException("Activity must be LoginActivity");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    loginActivity = null;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (loginTask != null) {
      // A cancelled AsyncTask skips onPostExecute, so no result reaches a destroyed host.
      loginTask.cancel(true);
      loginTask = null;
    }
  }

  private void injectDependencies() {
    // Builds a login component from the application's component and fills the @Inject fields;
    // onCreate calls this before it starts the task.
    DaggerLoginComponent.builder()
        .appComponent(AppApplication.fromContext(getContext()).getAppComponent())
        .build()
        .inject(this);
  }

}
