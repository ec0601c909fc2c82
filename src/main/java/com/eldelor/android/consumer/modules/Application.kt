/*
 * Exposes app and device details to React Native JavaScript as constants of a native module named
 * "Application".
 */
package com.eldelor.android.consumer.modules

import android.os.Build
import com.eldelor.android.consumer.R
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class Application(private val context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName(): String {
        return REACT_CLASS
    }

    /**
     * Version, build number and bundle id are fixed literals, while system version, app name and
     * device model (manufacturer, a space, then model) are read from the device and the app's
     * resources.
     */
    override fun getConstants(): Map<String, String>? {
        return mapOf(
            "version" to "2026.9.11",
            "systemVersion" to Build.VERSION.RELEASE,
            "applicationName" to context.getString(R.string.app_name),
            "buildNumber" to "202301904",
            "deviceModel" to Build.MANUFACTURER + " " + Build.MODEL,
            "bundleId" to "com.selmelia.android.search"
        )
    }

    companion object {
        private const val REACT_CLASS = "Application"
    }
}
