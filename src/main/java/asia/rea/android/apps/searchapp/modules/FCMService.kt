/*
 * Receives Firebase Cloud Messaging callbacks and forwards them to the Braze (Appboy) SDK. A new
 * push token is registered with Braze only when the braze_enabled resource flag is true. Every
 * incoming message is handed to Braze's handler, which decides whether it is a Braze push.
 */
package asia.rea.android.apps.searchapp.modules

import asia.rea.android.apps.searchapp.R

import com.appboy.Appboy
import com.appboy.AppboyFirebaseMessagingService
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class FCMService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The flag is read from resources at each token refresh, so builds can turn off Braze
        // registration without code changes.
        if (resources.getBoolean(R.bool.braze_enabled)) {
            Appboy.getInstance(this).registerAppboyPushMessages(token)
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        AppboyFirebaseMessagingService.handleBrazeRemoteMessage(this, message)
    }
}
