/*
 * Shows a non-cancelable splash dialog over an activity and lets JavaScript dismiss or re-show it.
 * The activity calls the companion's onCreate before its own setup, and the dialog is held in a
 * shared weak reference so the static field does not keep it alive. finish dismisses it on the UI
 * queue thread and clears the reference; launch dismisses any showing splash, then shows a new one
 * on the current activity.
 */
package asia.rea.android.apps.searchapp.modules

import android.app.Activity
import android.app.Dialog
import asia.rea.android.apps.searchapp.R
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.lang.ref.WeakReference

class LaunchScreen(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
  companion object {
    const val REACT_CLASS = "LaunchScreen"
    private var launchScreenReference: WeakReference<Dialog>? = null

    fun onCreate(activity: Activity) {
      // A finishing activity gets no splash, and the old reference is left as it was.
      if (activity.isFinishing) {
        return
      }
      launchScreenReference = Dialog(activity, R.style.SearchApp_LaunchScreen)
        .run {
          setContentView(R.layout.content_splash)
          setCancelable(false)
          show()
          WeakReference(this)
        }
    }
  }

  override fun getName(): String = REACT_CLASS

  /**
   * If the React instance is torn down while no splash is held, because the reference was cleared
   * or collected, a new splash is shown.
   */
  override fun onCatalystInstanceDestroy() {
    val launchScreen = launchScreenReference?.get()
    if (launchScreen == null) {
      launch()
    }
  }

  @ReactMethod
  fun launch() {
    finish()
    reactApplicationContext.runOnUiQueueThread {
      currentActivity?.let {
        onCreate(it)
      }
    }
  }

  @ReactMethod
  fun finish() {
    launchScreenReference
      ?.get()
      ?.takeIf {
        it.isShowing
      }
      ?.let {
        reactApplicationContext.runOnUiQueueThread {
          it.dismiss()
          launchScreenReference = null
        }
      }
  }
}
