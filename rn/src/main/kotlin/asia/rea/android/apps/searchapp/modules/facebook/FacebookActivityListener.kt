package asia.rea.android.apps.searchapp.modules.facebook

import android.app.Activity
import android.content.Intent
import com.facebook.CallbackManager
import com.facebook.react.bridge.BaseActivityEventListener

/**
 * Hands activity results to the Facebook SDK's callback manager, which settles a pending login.
 */
class FacebookActivityListener : BaseActivityEventListener() {
  val callbackManager: CallbackManager = CallbackManager.Factory.create()

  override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
    callbackManager.onActivityResult(requestCode, resultCode, data)
  }
}
