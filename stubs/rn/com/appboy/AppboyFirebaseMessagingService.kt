/*
 * Stand-in for the Appboy-era Braze SDK (com.appboy, 19.x and older, never on Maven Central): the
 * message hand-off FCMService calls, passed to the served Braze SDK's current form.
 */
package com.appboy

import android.content.Context
import com.braze.push.BrazeFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/** The Braze Firebase messaging service under its old name. */
object AppboyFirebaseMessagingService {
    /** Lets Braze handle the message if it is a Braze push; returns whether it was. */
    @JvmStatic
    fun handleBrazeRemoteMessage(context: Context, remoteMessage: RemoteMessage): Boolean =
        BrazeFirebaseMessagingService.handleBrazeRemoteMessage(context, remoteMessage)
}
