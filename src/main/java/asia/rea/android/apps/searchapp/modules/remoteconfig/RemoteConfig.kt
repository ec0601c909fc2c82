/*
 * Exposes Firebase Remote Config to React Native as the "RemoteConfig" module. initialize applies
 * a minimum fetch interval, fetchAndActivate pulls and activates values and reports success as a
 * boolean, and getAllConfig converts each active string value into a typed JS map. Values are only
 * fresh after a successful fetchAndActivate; before that, getAllConfig returns whatever the SDK
 * already holds.
 */
package asia.rea.android.apps.searchapp.modules.remoteconfig

import android.text.TextUtils
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

class RemoteConfig(val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  companion object {
    private const val REACT_CLASS = "RemoteConfig"

    private const val MINIMUM_FETCH_INTERVAL_IN_SECONDS = 3600L
    // Build environment is fixed at compile time; only "internal" builds fetch without throttling
    private val minInterval =
      if ("production" == "internal") 0L else MINIMUM_FETCH_INTERVAL_IN_SECONDS
  }

  override fun getName(): String {
    return REACT_CLASS
  }

  private val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig

  override fun initialize() {
    super.initialize()

    val configSettings = remoteConfigSettings {
      minimumFetchIntervalInSeconds = minInterval
    }
    remoteConfig.setConfigSettingsAsync(configSettings)
  }

  @ReactMethod
  fun fetchAndActivate(promise: Promise) {
    // Failure never rejects the promise; the JS side receives false instead.
    remoteConfig.fetchAndActivate()
      .addOnCompleteListener { task ->
        promise.resolve(task.isSuccessful)
      }
  }

  @ReactMethod
  fun getAllConfig(promise: Promise) {
    val data = Arguments.createMap()
    for ((key, value) in remoteConfig.all) {
      val stringValue = value?.asString() ?: continue
      // Branch order decides the type: "42" becomes an int, "3000000000" is digits-only but
      // overflows Int and lands on double, "-5" is not digits-only so becomes -5.0, "true" becomes
      // a boolean, and anything else stays a string.
      when {
        TextUtils.isDigitsOnly(stringValue) && stringValue.toIntOrNull() != null -> data.putInt(key, stringValue.toInt())
        stringValue == "true" || stringValue == "false" -> data.putBoolean(key, value.asBoolean())
        stringValue.toDoubleOrNull() != null -> data.putDouble(key, value.asDouble())
        else -> data.putString(key, stringValue)
      }
    }
    promise.resolve(data)
  }
}
