/*
 * Activity-result listener that completes one Google sign-in promise at a time. Google.login
 * stores the promise through assignPromise. For the matching request code, onActivityResult
 * resolves the promise with the account's ID token or rejects it with the API error, and then
 * clears it so that another login can start.
 */
package asia.rea.android.apps.searchapp.modules.google

import android.app.Activity
import android.content.Intent
import android.util.Log

import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeMap
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException

class GoogleActivityListener(private val signInRequestCode: Int) : ActivityEventListener {
  private var promise: Promise? = null

  /**
   * Returns false and replaces nothing while a promise is already pending.
   */
  fun assignPromise(promise: Promise): Boolean {
    if (this.promise != null) return false
    this.promise = promise
    return true
  }

  /**
   * Rejects the pending promise, if any, and frees the listener for the next login.
   */
  fun rejectPending(code: String, message: String) {
    promise?.reject(code, message)
    promise = null
  }

  override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
    if (requestCode == signInRequestCode) {
      val task = GoogleSignIn.getSignedInAccountFromIntent(data)
      try {
        // getResult throws ApiException when sign-in failed or was cancelled.
        val account = task.getResult(ApiException::class.java)
        val result: WritableMap = WritableNativeMap()
        result.putString("identityToken", account.idToken)
        if (promise != null) promise!!.resolve(result)
      } catch (e: ApiException) {
        Log.w("###GOOGLE", "signInResult:failed code=" + e.message)
        if (promise != null) promise!!.reject("E_GENERAL", e.localizedMessage)
      }
      promise = null
    }
  }

  override fun onNewIntent(intent: Intent?) {}
}
