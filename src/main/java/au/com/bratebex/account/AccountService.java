/*
 * Bound service that hands the account manager the binder of an AccountAuthenticator built in
 * onCreate. Dependencies are first injected from the application's component. When the stored
 * department is FACEBOOK, the service then blocks briefly so the SDK's current access token can
 * load, which the authenticator's FACEBOOK branch reads.
 */
package au.com.bratebex.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import au.com.bratebex.AppApplication;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.LogUtils;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.FacebookSdk;
import com.selmelia.regional.ApiClient;

import javax.inject.Provider;

public class AccountService extends Service {

    private static final String TAG = LogUtils.withAppPrefix("AccountService");

    private AccountAuthenticator authenticator;
    /**
     * Loop counter, also written by the tracker callback; setting it to 10 ends the wait loop.
     */
    private int waitCount;

    AccountUtil accountUtil;

    Provider<ApiClient> apiClientProvider;

    @Override
    public void onCreate() {
        super.onCreate();
        injectDependencies();

        String department = accountUtil.getUserData("department");
        if(department != null && "FACEBOOK".equalsIgnoreCase(department)) {
            waitCount = 0;
            FacebookSdk.sdkInitialize(getApplicationContext());
            AccessTokenTracker tracker = new AccessTokenTracker() {
                @Override
                protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                    LogUtils.logVerboseFormat(TAG, "onCurrentAccessTokenChanged(oldToken=[%s], newToken=[%s])", oldAccessToken, currentAccessToken);
                    waitCount = 10;
                }
            };
            tracker.startTracking();

            // Wait up to about a second for a valid Facebook access token
            while (waitCount++ < 10) {
                AccessToken currentToken = AccessToken.getCurrentAccessToken();
                if(currentToken == null || currentToken.isExpired()) {
                    try {
                        Thread.sleep(100);
                    } catch (Exception ex) {
                        waitCount = 10;
                    }
                } else {
                    waitCount = 10;
                }
            }
            tracker.stopTracking();
        }

        // Built after injection so accountUtil and apiClientProvider are set; onBind returns its
        // binder.
        authenticator = new AccountAuthenticator(this, accountUtil, apiClientProvider);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }

    private void injectDependencies() {
        DaggerAccountComponent.builder()
                .setAppComponent(AppApplication.fromContext(this).getAppComponent())
                .build()
                .inject(this);
    }
}
