package au.com.bratebex.service;

import au.com.bratebex.utils.LogUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Handle instance id call backs from Google Firebase
 */
public class FcmInstanceIdService extends FirebaseInstanceIdService {

    private static final String logTag = LogUtils.withAppPrefix("FcmInstanceIdService");

    /**
     * Called when the InstanceID token is refreshed.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Only the fact of a refresh is logged, never the token value.
        LogUtils.logVerbose(logTag, "Refreshed token");

        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Hands the new token on; currently does nothing.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
    }
}
