/*
 * Exposes app, device and environment constants to JavaScript under the module name Application,
 * and offers a relaunch call that rebuilds the React context. getConstants builds nested maps: app
 * name from resources with a fixed version and build number, plus device brand and model with a
 * nested os map holding the Android release string. relaunch only acts when a current activity
 * exists and its application is a ReactApplication.
 */
package asia.rea.android.apps.searchapp.modules

import android.os.Build
import asia.rea.android.apps.searchapp.R
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule

@ReactModule(name = Application.REACT_CLASS)
class Application(val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
  companion object {
    const val REACT_CLASS = "Application"
  }

  override fun getName(): String = REACT_CLASS

  /**
   * The result nests app and device, with os inside device, alongside flat keys for the write key,
   * environment and isInternal.
   */
  override fun getConstants(): Map<String, Any> {
    val app = hashMapOf<String, Any>(
      "name" to reactContext.getString(R.string.app_name),
      "version" to "2025.11.6",
      "build" to 11001105
    )

    val os = hashMapOf<String, Any>(
      "version" to Build.VERSION.RELEASE
    )

    val device = hashMapOf<String, Any>(
      "brand" to Build.MANUFACTURER,
      "model" to Build.MODEL,
      "os" to os
    )

    return hashMapOf<String, Any>(
      "app" to app,
      "device" to device,
      "segmentWriteKey" to reactContext.getString(R.string.segment_write_key),
      "environment" to "production",
      "isInternal" to ("production" == "internal")
    )
  }

    @ReactMethod
    fun relaunch() {
                // The safe cast gives null when there is no current activity or its application is
                // not a ReactApplication, and relaunch then does nothing.
                val application = (currentActivity?.application as? ReactApplication)
        if (application != null) {
                        // The rebuild is posted to the UI queue thread before the instance manager
                        // recreates the React context in the background.
                        reactApplicationContext.runOnUiQueueThread {
                application.reactNativeHost.reactInstanceManager.recreateReactContextInBackground()
            }
        }
    }
}
