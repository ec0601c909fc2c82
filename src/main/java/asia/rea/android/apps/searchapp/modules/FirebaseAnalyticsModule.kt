package asia.rea.android.apps.searchapp.modules

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.google.android.gms.tasks.Tasks
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context)  {
  companion object {
    private const val REACT_CLASS = "GoogleAnalytics"
  }

  private val analytics = FirebaseAnalytics.getInstance(context)

  override fun getName(): String = REACT_CLASS

  /**
   * This runs when the module loads, and the call blocks that thread until the ID resolves.
   * Tasks.await throws on the main thread or if the task fails; the ID is then empty.
   */
  override fun getConstants() = hashMapOf<String, Any>(
    "userAppID" to getUserAppID()
  )

  // Blocks until the app instance ID is available
  private fun getUserAppID(): String {
    return try {
      Tasks.await(analytics.appInstanceId)
    } catch (e: Exception) {
      ""
    }
  }

  @ReactMethod
  fun logScreen(screenName: String, payload: ReadableMap?) {
    // A null payload logs no event at all, not an event with empty params.
    if (payload == null) return
    val bundle = Arguments.toBundle(payload)
    analytics.logEvent(screenName, bundle)
  }

  @ReactMethod
  fun logEvent(firebaseEventName: String, payload: ReadableMap?) {
    if (payload == null) return
    val bundle = Arguments.toBundle(payload)
    analytics.logEvent(firebaseEventName, bundle)
  }

  @ReactMethod
  fun setUserProperty(payload: ReadableMap?) {
    if (payload == null) return
    val appInstanceId = getUserAppID()
    // JS numbers arrive as Double, so 3 is stored as "3.0".
    payload.toHashMap().forEach {
      // We have to `toString` all the values since Firebase expects all values to be strings
      analytics.setUserProperty(it.key, it.value.toString())
    }

    // adding app instance ID as a user property
    analytics.setUserProperty("user_app_id", appInstanceId)
  }
}
