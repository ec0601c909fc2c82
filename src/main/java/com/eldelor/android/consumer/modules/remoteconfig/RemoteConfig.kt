/*
 * Wraps Firebase Remote Config for the app: the constructor sets the minimum fetch interval and
 * XML defaults, fetchAndActivate brings fetched values into use, and the typed getters read them.
 * Getters return the caller's default whenever a key's value comes from the static or default
 * source, so XML defaults never reach callers through them. An optional real-time listener
 * forwards updated key lists or errors to a callback as React Native maps, and at most one
 * registration is held at a time.
 */
package com.eldelor.android.consumer.modules.remoteconfig

import com.eldelor.android.consumer.BuildConfig
import com.eldelor.android.consumer.R
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig.LAST_FETCH_STATUS_FAILURE
import com.google.firebase.remoteconfig.FirebaseRemoteConfig.LAST_FETCH_STATUS_NO_FETCH_YET
import com.google.firebase.remoteconfig.FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT
import com.google.firebase.remoteconfig.FirebaseRemoteConfig.VALUE_SOURCE_STATIC
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue

class RemoteConfig {
  /**
   * 12 * 60 * 60 = 43,200 seconds, or twelve hours.
   */
  private val MINIMUM_FETCH_INTERVAL_IN_SECONDS: Long = 12 * 60 * 60;
  /**
   * An "internal" build sets a zero minimum interval so fetches are not throttled; every other
   * build config, "publicIpp" included, uses the twelve-hour interval.
   */
  private val cacheExpiration = when(BuildConfig.BUILD_CONFIG) {
      "internal" -> 0L
      "publicIpp" -> MINIMUM_FETCH_INTERVAL_IN_SECONDS
      else -> MINIMUM_FETCH_INTERVAL_IN_SECONDS
  }
  private var remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
  private var configUpdateListenerRegistration: ConfigUpdateListenerRegistration? = null

  /**
   * Both calls return tasks that are not awaited, so a fetch or getter run right after
   * construction may happen before the settings or defaults are applied.
   */
  init {
    val settings = FirebaseRemoteConfigSettings.Builder()
      .setMinimumFetchIntervalInSeconds(cacheExpiration)
      .build()
    remoteConfig.setConfigSettingsAsync(settings)
    remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
  }

  /*
   * Reports the keys that were changed to the callback. Pass them to getValue() to retrieve values.
   */
  fun startConfigUpdateListener(callback: (key: String, source: WritableMap) -> Unit) {
    // The null check keeps a second call from adding a second listener; call
    // stopConfigUpdateListener first to register again with a different callback.
    if (configUpdateListenerRegistration == null) {
      configUpdateListenerRegistration = remoteConfig.addOnConfigUpdateListener(object : ConfigUpdateListener {
        override fun onUpdate(configUpdate: ConfigUpdate) {
          val updatedKeys = Arguments.createArray()
          configUpdate.updatedKeys.forEach { updatedKeys.pushString(it) }
          val result = Arguments.createMap()
          result.putArray("updatedKeys", updatedKeys)
          callback("onConfigUpdated", result)
        }

        override fun onError(error: FirebaseRemoteConfigException) {
          val result = Arguments.createMap()
          result.putString("error", error.message)
          callback("onConfigUpdateError", result)
        }
      });
    }
  }

  /**
   * When no listener is registered this only clears the field; afterwards
   * startConfigUpdateListener can register a new one.
   */
  fun stopConfigUpdateListener() {
    configUpdateListenerRegistration?.remove();
    configUpdateListenerRegistration = null;
  }

  /**
   * RemoteConfig.fetch() functions based on the cacheExpiration time from constructor above.
   * RemoteConfig.activate() activates the fetched copy asynchronously.
   */
  fun fetchAndActivate(): Task<Boolean> {
    // Fetch first only when nothing has been fetched yet or the last fetch failed; otherwise the
    // already fetched values are activated straight away.
    val shouldFetchRemoteConfig = when (remoteConfig.info.lastFetchStatus) {
      LAST_FETCH_STATUS_NO_FETCH_YET, LAST_FETCH_STATUS_FAILURE -> true
      else -> false
    }; // should we fetch if it's a cold boot

    val task = TaskCompletionSource<Boolean>()

    if (shouldFetchRemoteConfig) {
      remoteConfig.fetch().addOnCompleteListener { fetchTask ->
        if (fetchTask.isSuccessful) {
          remoteConfig.activate().addOnCompleteListener { activateTask ->
            if (activateTask.isSuccessful) {
              task.setResult(true)
            } else {
              task.setException(activateTask.exception ?: Exception("Activation failed"))
            }
          }
        } else {
          task.setException(fetchTask.exception ?: Exception("Fetch failed"))
        }
      }
    } else {
      // If no fetch is needed, activate immediately
      remoteConfig.activate().addOnCompleteListener { activateTask ->
        if (activateTask.isSuccessful) {
          task.setResult(true)
          // A background refresh after the result is set; it is neither awaited nor activated
          // here, so its values take effect on a later activate.
          remoteConfig.fetch()
        } else {
          task.setException(activateTask.exception ?: Exception("Activation failed"))
        }
      }
    }
    return task.getTask()
  }

  /**
   * Static (no value for the key) and default sources both yield null, so the typed getters fall
   * back to the caller's default instead.
   */
  private fun getValue(key: String): FirebaseRemoteConfigValue? {
    val value = remoteConfig.getValue(key)
    when (value.getSource()) {
      VALUE_SOURCE_STATIC -> {
        return null;
      }
      VALUE_SOURCE_DEFAULT -> {
        return null
      }
    }
    return value
  }

  fun getStringValue(key: String, defaultValue: String): String {
    val value: FirebaseRemoteConfigValue? = getValue(key);
    return if (value != null) value.asString() else defaultValue;
  }

  fun getLongValue(key: String, defaultValue: Long): Long {
    val value: FirebaseRemoteConfigValue? = getValue(key);
    return if (value != null) value.asLong() else defaultValue;
  }

  fun getIntValue(key: String, defaultValue: Int): Int {
    // Read as a Long and narrowed, so a value outside Int range wraps, for example 2,147,483,648
    // becomes -2,147,483,648.
    return getLongValue(key, defaultValue.toLong()).toInt();
  }

  fun getBooleanValue(key: String, defaultValue: Boolean): Boolean {
    val value: FirebaseRemoteConfigValue? = getValue(key);
    return if (value != null) value.asBoolean() else defaultValue;
  }
}
