/*
 * React Native module that runs a Facebook login and returns the access token to JavaScript
 * through a promise. login drops any current session, starts the permission request from the
 * current activity and registers a callback on the callback manager inherited from
 * FacebookCallbackManager. The Facebook SDK reports back through that manager, and
 * LoginManagerCallback settles the promise as a success, a cancellation or an error.
 */
package asia.rea.android.apps.searchapp.modules.facebook

import com.facebook.AccessToken
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.module.annotations.ReactModule

@ReactModule(name = Facebook.REACT_CLASS)
class Facebook(reactContext: ReactApplicationContext, activityEventListener: FacebookActivityListener) : FacebookCallbackManager(reactContext, activityEventListener) {
  override fun getName(): String {
    return REACT_CLASS
  }

  @ReactMethod
  fun login(promise: Promise) {
    val loginManager = LoginManager.getInstance()
    // Any current session is dropped so that each call starts a new login.
    if (AccessToken.getCurrentAccessToken() != null) loginManager.logOut()

    val activity = currentActivity
    if (activity != null) {
      loginManager.logInWithReadPermissions(activity, listOf("email", "public_profile"))
      loginManager.registerCallback(callbackManager, LoginManagerCallback(promise))
    } else {
      promise.reject("E_GENERAL", "No current activity")
    }
  }

  companion object {
    const val REACT_CLASS = "Facebook"
  }

  private class LoginManagerCallback(private val promise: Promise) : FacebookCallback<LoginResult> {
    override fun onSuccess(loginResult: LoginResult) {
      val result: WritableMap = WritableNativeMap()
      // Only the token string goes back to JavaScript, under the key accessToken.
      result.putString("accessToken", loginResult.accessToken.token)
      promise.resolve(result)
    }

    override fun onCancel() {
      promise.reject("E_CANCEL", "User cancel")
    }

    override fun onError(error: FacebookException) {
      promise.reject("E_GENERAL", error.localizedMessage)
    }
  }
}
