/*
 * Handles the result of a Facebook login for LoginActivity. On success it sends an asynchronous
 * Graph "me" request with itself as the callback. onCompleted then requires a current, unexpired
 * access token, and three outcomes follow. If the email permission was declined, or the profile
 * has no email, a dialog offers sign-up instead. Otherwise FacebookLoginDialog opens with the
 * token, the user id and the email. The activity is held weakly, and every UI step checks that it
 * still exists, because the callbacks can arrive after it has gone.
 */
package au.com.bratebex.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import au.com.bratebex.app.ui.fragments.READialogFragment;
import au.com.bratebex.login.dialog.FacebookLoginDialog;
import au.com.bratebex.utils.LogUtils;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.selmelia.android.search.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class FacebookCallbacks implements FacebookCallback<LoginResult>, GraphRequest.GraphJSONObjectCallback {

    private static final String TAG = LogUtils.withAppPrefix("FacebookCallbacks");
    /**
     * A weak reference, so a pending Graph request does not keep a finished activity in memory.
     */
    private WeakReference<LoginActivity> activityRef;

    public FacebookCallbacks(LoginActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // The token from the login result is used for the request. onCompleted reads
        // AccessToken.getCurrentAccessToken() instead.
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), this);

        // Populate the map with the data that you want from the returned user profile
        Bundle params = new Bundle();
        params.putString("fields", "id,email,first_name,last_name,name,gender,birthday,picture,cover,locale,timezone");

        request.setParameters(params);
        // The response arrives later in onCompleted, possibly after the activity is gone.
        request.executeAsync();
    }

    /**
     * A cancelled login is ignored, and no message is shown.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
        if (activityRef.get() != null) {
            // The null check avoids building a Toast with a collected activity.
            Toast.makeText(activityRef.get(), error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        LogUtils.logVerbose(TAG, "Facebook json string: " + object.toString());
        if (activityRef.get() != null) {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            // With no token, or an expired one, the response is dropped and the user sees nothing.
            if (accessToken != null && !accessToken.isExpired()) {
                // Declined permissions are checked first. A user who refused email therefore gets
                // the permission-insufficient message, even though the profile might have had an
                // address.
                if (accessToken.getDeclinedPermissions().contains("email")) {
                    new READialogFragment.Builder(activityRef.get())
                            .setTitle(R.string.facebook_email_prompt_title)
                            .setMessage(R.string.facebook_email_prompt_message_permission_insufficient)
                            .setPositiveButton(R.string.sign_up, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Checked again because the click happens later, when the
                                    // activity may be gone. The dialog is dismissed either way.
                                    if (activityRef.get() != null) {
                                        activityRef.get().showSignUpFragment();
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(R.string.btn_cancel, null)
                            .show(activityRef.get().getSupportFragmentManager());
                } else {
                    String fToken = accessToken.getToken();
                    String fId = accessToken.getUserId();
                    // optString returns an empty string when the field is missing, and
                    // TextUtils.isEmpty catches that as well as null.
                    String email = object.optString("email");
                    if (TextUtils.isEmpty(email)) {
                        new READialogFragment.Builder(activityRef.get())
                                .setTitle(R.string.facebook_email_prompt_title)
                                .setMessage(R.string.facebook_email_prompt_message_not_found)
                                .setPositiveButton(R.string.sign_up, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (activityRef.get() != null) {
                                            activityRef.get().showSignUpFragment();
                                        }
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton(R.string.permission_not_now, null)
                                .show(activityRef.get().getSupportFragmentManager());
                    } else {
                        // Shown under FacebookLoginDialog.TAG with the token string, the Facebook
                        // user id and the email.
                        FacebookLoginDialog.newInstance(fToken, fId, email)
                                .show(activityRef.get().getSupportFragmentManager(), FacebookLoginDialog.TAG);
                    }
                }
            }
        }
    }
}
