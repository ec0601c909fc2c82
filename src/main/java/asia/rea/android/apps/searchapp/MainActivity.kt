package asia.rea.android.apps.searchapp

import android.content.Intent
import android.os.Bundle
import android.view.View
import asia.rea.android.apps.searchapp.modules.LaunchScreen
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate

class MainActivity: ReactActivity() {

  //region Lifecycle methods

  override fun onCreate(savedInstanceState: Bundle?) {
    // The splash dialog is shown before super.onCreate so it is on screen before React content
    // attaches. It is skipped if the activity is already finishing.
    LaunchScreen.onCreate(this)
    // Saved state is not passed on, so the superclass always starts as if freshly created.
    super.onCreate(null)
  }

  public override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // Later getIntent() calls then return this newest intent, not the one that launched the
    // activity.
    setIntent(intent)
  }

  //endregion

  //region UI methods

  override fun setContentView(view: View?) {
    // These flags let content draw behind the status and navigation bars. The listener returns the
    // insets consumed, so descendants receive none.
    view?.apply {
      systemUiVisibility = (
              // Setting for content to take up entire screen
              View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                      View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                      View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
      fitsSystemWindows = true
      setOnApplyWindowInsetsListener { v, insets ->
        insets.consumeSystemWindowInsets()
      }
    }
    super.setContentView(view)
  }

  //endregion

  override fun getMainComponentName(): String = "SearchApp"

  /**
   * Returns the instance of the [ReactActivityDelegate]. We use [DefaultReactActivityDelegate]
   * which allows you to enable New Architecture with a single boolean flags [fabricEnabled]
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate =
    DefaultReactActivityDelegate(this, mainComponentName, DefaultNewArchitectureEntryPoint.fabricEnabled)
}
