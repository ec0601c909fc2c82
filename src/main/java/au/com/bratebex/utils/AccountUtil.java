/*
 * Keeps the signed-in user's identity in the Android account system and drives login, token
 * refresh, logout and sync around it. Every lookup goes through getActiveAccount, so all methods
 * act on the same account: the first of that type whose name is not "sync". Profile values are
 * stored as account user data under fixed keys, which saveUserProfile writes and the getters read
 * back. A missing cached token starts a background refresh, and a refresh that yields no token
 * removes the account and reloads the database, so a failed refresh acts as a logout.
 */
package au.com.bratebex.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import au.com.bratebex.data.ResiDatabase;
import au.com.bratebex.eventtracking.analytics.Dimension;

import java.io.IOException;

/**
 * Wraps AccountManager for the "com.selmelia" account type. Every public method acts on the
 * active account picked by getActiveAccount, and most return null or do nothing when there is
 * none.
 */
public class AccountUtil {

    /**
     * Resolves to "AppAccountUtil", since eleven characters are within the length that
     * withAppPrefix leaves uncut.
     */
    private static final String TAG = LogUtils.withAppPrefix("AccountUtil");

    private final Context context;

    private final AccountManager accountManager;

    /**
     * Package-private, so instances come from AccountUtil_Factory; the AccountManager is fetched
     * once here and reused by the account methods.
     */
    AccountUtil(Context context) {
        this.context = context;
        this.accountManager = AccountManager.get(context);
    }

    /**
     * Keys are the Dimension int values, which a SparseArray holds without boxing. With no active
     * account both dimensions get fixed anonymous labels; otherwise they get the stored "id" and
     * "department" values, which are null if never written.
     */
    public SparseArray<String> getAccountDimensions() {
        SparseArray<String> data = new SparseArray<>(2);
        Account account = getActiveAccount();
        if (account == null) {
            data.put(Dimension.ACCOUNT_ID.getValue(), "Anonymous");
            data.put(Dimension.ACCOUNT_DEPARTMENT.getValue(), "ANONYMOUS");
        } else {
            data.put(Dimension.ACCOUNT_ID.getValue(), accountManager.getUserData(account, "id"));
            data.put(Dimension.ACCOUNT_DEPARTMENT.getValue(), accountManager.getUserData(account, "department"));
        }
        return data;
    }

    /**
     * Prefers the stored "display_name"; when that is null or empty, the account name is used with
     * everything from the first @ onward dropped.
     */
    public String getDisplayName() {
        Account account = getActiveAccount();
        if (account == null) {
            return null;
        } else {
            String displayName = accountManager.getUserData(account, "display_name");
            if (TextUtils.isEmpty(displayName)) {
                displayName = stripEmailDomain(account.name);
            }
            return displayName;
        }
    }

    /**
     * Falls back to the raw account name, which addAccount set from the username, when the stored
     * "email" is null or empty.
     */
    public String getEmail() {
        Account account = getActiveAccount();
        if (account == null) {
            return null;
        } else {
            String email = accountManager.getUserData(account, "email");
            if (TextUtils.isEmpty(email)) {
                email = account.name;
            }
            return email;
        }
    }

    /**
     * Name of the active account, or null when there is none.
     */
    public String getAccountName() {
        Account account = getActiveAccount();
        return account == null ? null : account.name;
    }

    /**
     * Returns null both when there is no active account and when the key was never set, so callers
     * cannot tell the two cases apart.
     */
    public String getUserData(String key) {
        Account account = getActiveAccount();
        return account == null ? null : accountManager.getUserData(account, key);
    }

    /**
     * peekAuthToken reads only the cached token. A null result starts an asynchronous refresh, but
     * this call still returns null; a later call sees the new token if the refresh succeeded.
     */
    public String getAuthToken() {
        Account account = getActiveAccount();
        if (account == null) {
            return null;
        } else {
            String authToken = accountManager.peekAuthToken(account, "com.selmelia.authtoken");
            if (authToken == null) {
                refreshAuthTokenInBackground();
            }
            return authToken;
        }
    }

    /**
     * Clears this token from the cache for the account type, whichever account holds it; the next
     * getAuthToken then sees null and starts a refresh.
     */
    public void invalidateAuthToken(String authToken) {
        accountManager.invalidateAuthToken("com.selmelia", authToken);
    }

    public boolean isLoggedIn() {
        // Based on the cached token alone, so calling this can also start a background refresh
        // through getAuthToken.
        return getAuthToken() != null;
    }

    /**
     * Adds the account with its auth token, migrates anonymous data and requests a sync.
     * @return bundle with the account name, account type and auth token
     */
    public Bundle addAccount(String username, String password, String authToken) {
        // The token must be set before requestDownloadSync runs, because its isLoggedIn check
        // would otherwise find no token and skip the sync.
        Account account = new Account(username, "com.selmelia");
        Bundle userData = new Bundle();
        // Starts with empty user data, so display name and email fall back to the account name
        // until saveUserProfile runs.
        accountManager.addAccountExplicitly(account, password, userData);
        accountManager.setAuthToken(account, "com.selmelia.authtoken", authToken);
        migrateAnonymousDatabase();
        requestDownloadSync();
        return buildAuthBundle(account, authToken);
    }

    public void saveUserProfile(String userId, String department, String email, String displayName) {
        // Requires an active account: unlike setUserData below, this passes the result on with no
        // null check.
        Account account = getActiveAccount();
        accountManager.setUserData(account, "id", userId);
        accountManager.setUserData(account, "department", department);
        accountManager.setUserData(account, "email", email);
        accountManager.setUserData(account, "display_name", displayName);
    }

    /**
     * Does nothing when no account is active; otherwise removeAccount also reloads the database
     * instance.
     */
    public void logout() {
        Account account = getActiveAccount();
        if (account != null) {
            removeAccount(account);
        }
    }

    public void setUserData(String key, String value) {
        Account account = getActiveAccount();
        if (account != null) {
            accountManager.setUserData(account, key, value);
        }
    }

    /**
     * Opens the authenticator's add-account screen over the given activity with the login flag
     * set; startLogin passes the outcome to the listener.
     */
    public void login(Activity activity, OnLoginListener listener) {
        Bundle options = new Bundle();
        options.putBoolean("extra_is_login", true);
        startLogin(activity, options, listener);
    }

    /**
     * Asks for a fresh token without notifying the user of failure and returns at once; with a
     * null handler the callback runs on the main thread. An exception or a null token removes the
     * account.
     */
    public void refreshAuthTokenInBackground() {
        final Account account = getActiveAccount();
        if (account != null) {
            Bundle options = new Bundle();
            options.putBoolean("extra_is_login", true);
            accountManager.getAuthToken(account, "com.selmelia.authtoken", options, false, new AccountManagerCallback<Bundle>() {
                @Override
                public void run(AccountManagerFuture<Bundle> future) {
                    String authToken = null;
                    try {
                        authToken = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);
                    } catch (OperationCanceledException | IOException | AuthenticatorException e) {
                        LogUtils.logError(TAG, "Background login error", e);
                    }

                    if (authToken == null) {
                        LogUtils.logVerbose(TAG, "Background login fail");
                        removeAccount(account);
                    } else {
                        LogUtils.logVerbose(TAG, "Background login success");
                    }
                }
            }, null);
        }
    }

    /**
     * Synchronous counterpart of refreshAuthTokenInBackground, with the same removal on failure.
     * blockingGetAuthToken waits for the authenticator, so call this off the main thread.
     */
    public void blockingRefreshAuthToken() {
        final Account account = getActiveAccount();
        if (account != null) {
            String authToken = null;
            try {
                authToken = accountManager.blockingGetAuthToken(account, "com.selmelia.authtoken", false);
            } catch (OperationCanceledException | IOException | AuthenticatorException e) {
                LogUtils.logError(TAG, "Background login error", e);
            }

            if (authToken == null) {
                LogUtils.logVerbose(TAG, "Background login fail");
                removeAccount(account);
            } else {
                LogUtils.logVerbose(TAG, "Background login success");
            }
        }
    }

    /**
     * Requests a download sync for all accounts when logged in
     */
    public void requestDownloadSync() {
        // Anonymous users never trigger a sync, because the request is sent only when a cached
        // token exists.
        if (isLoggedIn()) {
            ContentResolver.requestSync(null, "com.selmelia.android.search", buildSyncBundle("processor_download"));
        }
    }

    /**
     * Requests a shortlist upload sync for all accounts when logged in
     */
    public void requestUploadSync() {
        if (isLoggedIn()) {
            ContentResolver.requestSync(null, "com.selmelia.android.search", buildSyncBundle("processor_upload_shortlist"));
        }
    }

    /**
     * Migrate anonymous database to user database
     */
    private void migrateAnonymousDatabase() {
        // Runs only while the current instance uses the default database name. reloadInstance
        // supplies the instance used from then on, the old file's rows are merged into it by path,
        // and the old data is cleared. Each step has its own catch, so a failed merge is logged
        // and clearing still runs.
        ResiDatabase database = ResiDatabase.getInstance(context);
        if (ResiDatabase.isDefaultDatabaseName(database.getDatabaseName())) {
            ResiDatabase userDatabase = ResiDatabase.reloadInstance(context);
            try {
                userDatabase.mergeFromDatabase(userDatabase.getWritableDatabase(),
                        context.getDatabasePath(database.getDatabaseName()).toString());
            } catch (Exception e) {
                LogUtils.logError(TAG, "Error copying to user database", e);
            } finally {
                if (userDatabase != null) {
                    userDatabase.close();
                }
            }
            try {
                database.clearData(database.getWritableDatabase());
            } catch (Exception e) {
                LogUtils.logError(TAG, "Error clearing from anonymous database", e);
            } finally {
                if (database != null) {
                    database.close();
                }
            }
        }
    }

    /**
     * Called after an account is removed, so the shared database instance is rebuilt for the new
     * account state.
     */
    private void initDatabase() {
        ResiDatabase.reloadInstance(context);
    }

    /**
     * Uses the standard AccountManager result keys, the shape an authenticator returns from
     * addAccount.
     */
    private Bundle buildAuthBundle(Account account, String token) {
        Bundle bundle = new Bundle();
        bundle.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        bundle.putString(AccountManager.KEY_AUTHTOKEN, token);
        return bundle;
    }

    /**
     * Walks the accounts in the order AccountManager returns them and picks the first whose name
     * is not "sync" in any letter case. Returns null when the list is empty or holds only such
     * accounts.
     */
    private Account getActiveAccount() {
        Account[] accounts = accountManager.getAccountsByType("com.selmelia");
        for (Account account : accounts) {
            if (!account.name.equalsIgnoreCase("sync")) {
                return account;
            }
        }
        return null;
    }

    /**
     * Manual and expedited flags ask the sync manager to run now, ignoring the auto-sync setting
     * and jumping the queue. "sync_processor" carries the caller's processor key.
     */
    private Bundle buildSyncBundle(String key) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        bundle.putString("sync_processor", key);
        return bundle;
    }

    /**
     * Returns the text before the first @, or the whole string when there is none; a leading @
     * yields an empty string.
     */
    private String stripEmailDomain(String email) {
        int at = email.indexOf('@');
        return at < 0 ? email : email.substring(0, at);
    }

    private void removeAccount(Account account) {
        // From API 22, the account is removed directly. Older versions call the asynchronous
        // removeAccount without a callback. Either way the database reload follows as soon as the
        // call returns.
        if (UIUtils.isLollipopMr1OrAbove()) {
            accountManager.removeAccountExplicitly(account);
        } else {
            accountManager.removeAccount(account, null, null);
        }
        initDatabase();
    }

    private void startLogin(Activity activity, Bundle options, final OnLoginListener listener) {
        // Passing the activity lets AccountManager launch the authenticator's screen itself. A
        // completed flow reports the result bundle; cancellation, I/O or authenticator errors
        // report the exception message, which may be null. The listener must not be null.
        accountManager.addAccount("com.selmelia", "com.selmelia.authtoken", null, options, activity, new AccountManagerCallback<Bundle>() {
            @Override
            public void run(AccountManagerFuture<Bundle> future) {
                try {
                    Bundle result = future.getResult();
                    listener.onLoginSuccess(result);
                } catch (OperationCanceledException | IOException | AuthenticatorException e) {
                    LogUtils.logError(TAG, "Login failure", e);
                    listener.onLoginFailure(e.getMessage());
                }
            }
        }, null);
    }

    /**
     * Receives the result of login: the AccountManager bundle on success, or an error message on
     * failure.
     */
    public interface OnLoginListener {
        void onLoginSuccess(Bundle loginResult);

        void onLoginFailure(String errorMessage);
    }
}
