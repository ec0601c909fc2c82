/*
 * Exposes notification permission status, a way into the system notification settings, and the
 * Firebase messaging token to React Native. Permission status goes to JavaScript as a number taken
 * from one status map, which getConstants also publishes so the script can compare against the
 * same codes. The token comes from the shared companion field when it holds text, otherwise from
 * an asynchronous Firebase request. initialize must run before the status check, since it sets the
 * lateinit manager.
 */
package asia.rea.android.apps.searchapp.modules

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.firebase.messaging.FirebaseMessaging

class Notifications(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    /**
     * Set only in initialize; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var notificationManagerCompat: NotificationManagerCompat

    /**
     * Codes shared with JavaScript: enabled notifications resolve to 2, disabled to 1.
     */
    private val STATUS = hashMapOf(
        "denied" to 1,
        "authorized" to 2
    )

    override fun getName(): String {
        return REACT_CLASS
    }

    override fun initialize() {
        super.initialize()
        notificationManagerCompat = NotificationManagerCompat.from(reactContext)
    }

    override fun getConstants(): Map<String, Any>? {
        val constants: MutableMap<String, Any> = HashMap()
        constants["status"] = STATUS
        return constants
    }

    @ReactMethod
    fun getNotificationPermissionStatus(promise: Promise) {
        // Reflects the app-wide notification toggle, not any single channel.
        val newStatus = if (notificationManagerCompat.areNotificationsEnabled()) "authorized" else "denied"
        promise.resolve(STATUS[newStatus])
    }

    @ReactMethod
    fun requestPermission() {
        val intent = Intent()
        // API 26 and later have a page for the app's notification settings keyed by a package
        // extra; older versions open the general app details page instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, reactContext.packageName)
        } else {
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // Builds a URI of the form "package:" followed by the package name.
            intent.data = Uri.Builder().scheme("package").opaquePart(reactContext.packageName).build()
        }
        // With no current activity nothing opens, and the caller gets no signal, as the method has
        // no promise.
        reactContext.currentActivity?.startActivity(intent)
    }

    @ReactMethod
    fun getNotificationToken(promise: Promise) {
        // Blank or null cached token means Firebase is asked, and the promise settles later in its
        // success or failure listener.
        if (notificationToken.isNullOrBlank()) {
            FirebaseMessaging.getInstance().token.addOnSuccessListener { token -> promise.resolve(token) }
                .addOnFailureListener { e -> promise.reject(e) }
        } else {
            promise.resolve(notificationToken)
        }
    }

    companion object {
        private const val REACT_CLASS = "Notifications"
        var notificationToken: String? = null
    }
}
