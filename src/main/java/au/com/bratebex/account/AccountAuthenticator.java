/*
 * Backs the system account manager for this app's accounts. Adding an account, or failing to get a
 * token, answers with an intent that opens LoginActivity. getAuthToken first returns a cached
 * token and otherwise tries a silent sign-in from the stored password and the "department" user
 * data. "FACEBOOK" exchanges the SDK's current access token, and any other value exchanges name
 * and password. Each success is saved through AccountUtil together with the fetched profile.
 * Unsupported operations throw UnsupportedOperationException, and confirmCredentials answers null.
 */
package au.com.bratebex.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import au.com.bratebex.login.LoginActivity;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.LogUtils;

import com.facebook.AccessToken;
import com.selmelia.regional.ApiClient;
import com.selmelia.regional.people.AuthApi;
import com.selmelia.regional.people.FacebookAuthCredential;
import com.selmelia.regional.people.PasswordAuthCredential;
import com.selmelia.regional.people.People;
import com.selmelia.regional.people.internal.AuthApiImpl;
import com.selmelia.regional.search.Search;
import com.selmelia.regional.search.model.Person;

import javax.inject.Provider;

public class AccountAuthenticator extends AbstractAccountAuthenticator {

    public static final String TAG = LogUtils.withAppPrefix("AccountAuthenticator");

    private final Context context;
    private AccountUtil accountUtil;
    private Provider<ApiClient> apiClientProvider;

    public AccountAuthenticator(Context context, AccountUtil accountUtil, Provider<ApiClient> apiClientProvider) {
        super(context);
        this.context = context;
        this.accountUtil = accountUtil;
        this.apiClientProvider = apiClientProvider;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    /**
     * No account is created here. The bundle carries only KEY_INTENT, so the caller launches
     * LoginActivity with the response object, which AccountAuthenticatorActivity answers when it
     * finishes. arg_is_adding_new_account tells this apart from the re-login intent in
     * getAuthToken.
     */
    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        // login account
        final Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("arg_account_type", accountType);
        intent.putExtra("arg_auth_type", authTokenType);
        intent.putExtra("arg_is_adding_new_account", true);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        // pass through the options
        intent.putExtras(options);

        final Bundle result = new Bundle();
        result.putParcelable(AccountManager.KEY_INTENT, intent);
        return result;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {

        String email = null;
        String authToken = null;
        String userId = null;
        String displayName = null;

        final AccountManager accountManager = AccountManager.get(context);
        // peekAuthToken only reads the token cached for this type; a non-empty value skips the
        // whole sign-in block.
        authToken = accountManager.peekAuthToken(account, authTokenType);

        // Lets give another try to authenticate the user
        if (TextUtils.isEmpty(authToken)) {
            // The FACEBOOK branch needs this value only to be non-null and never reads it, while
            // the default branch sends it as the password.
            final String passwordOrToken = accountManager.getPassword(account);

            if (passwordOrToken != null) {
                try {
                    String department = accountManager.getUserData(account, "department");
                    // An account without department user data gets no token and falls through to
                    // the login intent.
                    if(department != null) {
                        switch (department){
                            case "FACEBOOK":
                                AccessToken currentToken = AccessToken.getCurrentAccessToken();
                                if(currentToken != null && !currentToken.isExpired()) {
                                    String username = account.name;
                                    String accessToken = currentToken.getToken();
                                    String facebookId = currentToken.getUserId();
                                    // The SDK token is exchanged for a service token, and the
                                    // Facebook user id is saved where the default branch saves the
                                    // password.
                                    FacebookAuthCredential credential = new FacebookAuthCredential(accessToken);
                                    AuthApi.TokenResult tokenResult = new AuthApiImpl().getToken(apiClientProvider.get(), credential)
                                            .execute();
                                    authToken = tokenResult.getTokenString();
                                    accountUtil.addAccount(username, facebookId, authToken);

                                    LogUtils.logVerbose(TAG, "Success to get auth token.");
                                } else {
                                    // An absent or expired SDK token leaves authToken null, so the
                                    // caller gets the login intent.
                                    LogUtils.logDebugFormat(TAG, "Facebook currentToken=[%s]", currentToken);
                                }
                                break;
                            default:
                                String username = account.name;
                                String password = passwordOrToken;
                                PasswordAuthCredential credential = PasswordAuthCredential.create(username, password);
                                // An exception from the token request skips the rest of the block
                                // and is caught below; authToken then stays null and the login
                                // intent is returned.
                                AuthApi.TokenResult tokenResult = People.authApi.getToken(apiClientProvider.get(), credential)
                                        .execute();
                                authToken = tokenResult.getTokenString();
                                accountUtil.addAccount(username, password, authToken);

                                LogUtils.logVerbose(TAG, "Success to get auth token.");
                                break;
                        }

                        if(!TextUtils.isEmpty(authToken)) {
                            // The profile fetch has its own catch, so a failure keeps the new
                            // token and saves whatever fields were set before it. For example, an
                            // empty email list throws at get(0) after userId is set, so the saved
                            // profile has an id but no email or display name.
                            try {
                                Person person = Search.peopleApi.getCurrentPerson(apiClientProvider.get())
                                        .execute();
                                userId = person.getId();
                                email = person.getEmails().get(0);
                                displayName = person.getDisplayName();
                            } catch (Exception e) {
                                LogUtils.logDebug(TAG, "PeopleApi#getCurrentPerson() fail.", e);
                            }

                            accountUtil.saveUserProfile(userId, department, email, displayName);
                        }
                    }
                } catch (Exception ex) {
                    LogUtils.logError(TAG, "Fail to get auth token.", ex);
                }
            }
        }

        final Bundle result;
        // A token, cached or fresh, is returned directly. Otherwise the caller gets a
        // LoginActivity intent with the account type and response, without the new-account flag.
        if (!TextUtils.isEmpty(authToken)) {
            result = createAuthBundle(account, authToken);
        } else {
            // Hand back an intent for the login screen
            final Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("arg_account_type", account.type);
            intent.putExtra("arg_auth_type", authTokenType);
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
            // pass through the options
            intent.putExtras(options);
            result = new Bundle();
            result.putParcelable(AccountManager.KEY_INTENT, intent);
        }

        return result;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        throw new UnsupportedOperationException();
    }

    /**
     * Holds the three keys the account manager expects for a successful token result.
     */
    private Bundle createAuthBundle(Account account, String authToken) {
        final Bundle bundle = new Bundle();
        bundle.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        bundle.putString(AccountManager.KEY_AUTHTOKEN, authToken);
        return bundle;
    }
}
