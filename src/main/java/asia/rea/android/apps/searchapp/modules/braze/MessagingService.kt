/*
 * Receives Firebase messages through Braze and copies each refreshed push token into the shared
 * Notifications holder.
 */
package asia.rea.android.apps.searchapp.modules.braze

import asia.rea.android.apps.searchapp.modules.Notifications

import com.braze.push.BrazeFirebaseMessagingService

class MessagingService: BrazeFirebaseMessagingService() {

  override fun onNewToken(newToken: String) {
    super.onNewToken(newToken)
    Notifications.notificationToken = newToken
  }
}
