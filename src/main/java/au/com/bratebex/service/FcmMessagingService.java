package au.com.bratebex.service;

import au.com.bratebex.AppApplication;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.LogUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Handle messages from Google Firebase
 */
public class FcmMessagingService extends FirebaseMessagingService {

    private static final String logTag = LogUtils.withAppPrefix("FcmMessagingService");
    /**
     * Package-visible so FcmMessagingService_MembersInjector can assign it. It stays null until
     * onCreate injects it.
     */
    AccountUtil accountUtil;

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection runs after super.onCreate and before any message callback, so accountUtil is
        // set by then.
        injectDependencies();
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogUtils.logVerbose(logTag, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // The whole data map is logged, keys and values included.
            LogUtils.logVerbose(logTag, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            LogUtils.logVerbose(logTag, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    private void injectDependencies() {
        // Builds a fresh component for each service instance. A null AppComponent makes
        // appComponent() throw NullPointerException.
        DaggerServiceComponent.builder()
                .appComponent(AppApplication.fromContext(this).getAppComponent())
                .build()
                .injectFcmMessagingService(this);
    }
}
