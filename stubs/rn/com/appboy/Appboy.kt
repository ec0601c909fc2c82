/*
 * Stand-in for the Appboy-era Braze SDK (com.appboy, 19.x and older, never on Maven Central): the
 * one call FCMService makes, handed to the served Braze SDK's current form.
 */
package com.appboy

import android.content.Context
import com.braze.Braze

/** The Braze instance under its old name. */
class Appboy private constructor(private val braze: Braze) {
    /** Registers the Firebase push token with Braze. */
    fun registerAppboyPushMessages(token: String) {
        braze.registeredPushToken = token
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): Appboy = Appboy(Braze.getInstance(context))
    }
}
