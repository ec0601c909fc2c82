/*
 * Base for React modules that need Facebook's CallbackManager: it registers the given activity
 * listener with the React context so that activity results reach it, and it exposes that
 * listener's callback manager to subclasses.
 */
package asia.rea.android.apps.searchapp.modules.facebook

import com.facebook.CallbackManager
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

abstract class FacebookCallbackManager(reactContext: ReactApplicationContext, activityEventListener: FacebookActivityListener) : ReactContextBaseJavaModule(reactContext) {
  private var activityEventListener: FacebookActivityListener?

  init {
    this.activityEventListener = activityEventListener;
    reactContext.addActivityEventListener(activityEventListener)
  }

  protected val callbackManager: CallbackManager?
    get() = if (activityEventListener != null) {
      activityEventListener!!.callbackManager
    } else {
      null
    }
}
