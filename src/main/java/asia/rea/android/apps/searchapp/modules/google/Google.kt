/*
 * React Native module that runs Google sign-in and hands the ID token back to JavaScript.
 * initialize builds the sign-in client, asking for the email and an ID token for the server client
 * key from resources, and it registers a GoogleActivityListener, so login depends on initialize
 * having run. login parks the promise in that listener, signs out any previously signed-in account
 * and launches the sign-in activity. The listener resolves or rejects the promise when the result
 * comes back.
 */
package asia.rea.android.apps.searchapp.modules.google

import androidx.core.app.ActivityCompat

import asia.rea.android.apps.searchapp.R

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

class Google(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
  private lateinit var googleSignInClient: GoogleSignInClient
  private lateinit var googleActivityListener: GoogleActivityListener
  /**
   * This request code is shared with the listener, which ignores results that carry any other
   * code.
   */
  private val RC_SIGN_IN = 1098

  override fun getName(): String {
    return REACT_CLASS
  }

  override fun initialize() {
    super.initialize()

    val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
      .requestEmail()
      .requestIdToken(reactContext.getString(R.string.google_server_client_key))
      .build()

    googleSignInClient = GoogleSignIn.getClient(reactContext, gso)
    googleActivityListener = GoogleActivityListener(RC_SIGN_IN)
    reactContext.addActivityEventListener(googleActivityListener)
  }

  private val isPlayServiceAvailable: Boolean
    get() {
      val availability = GoogleApiAvailability.getInstance()
      return availability.isGooglePlayServicesAvailable(reactContext) == ConnectionResult.SUCCESS
    }

  @ReactMethod
  fun login(promise: Promise) {
    if (!isPlayServiceAvailable) {
      promise.reject("E_SERVICES", "Google Play services not available")
      return
    }
    if (currentActivity == null) {
      promise.reject("E_GENERAL", "No current activity")
      return
    }
    // Only one login may be pending at a time; a second call is rejected while the first promise
    // stays with the listener.
    if (!googleActivityListener.assignPromise(promise)) {
      promise.reject("E_GENERAL", "Operation in progress")
      return
    }
    val lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(reactContext)
    if (lastSignedInAccount != null) {
      // The intent is shown once sign-out finishes, whether the sign-out succeeded or failed.
      googleSignInClient.signOut().addOnCompleteListener { displaySignInIntent() }
    } else {
      displaySignInIntent()
    }
  }

  private fun displaySignInIntent() {
    val signInIntent = googleSignInClient.signInIntent
    val activity = currentActivity
    if (activity != null) {
      ActivityCompat.startActivityForResult(activity, signInIntent, RC_SIGN_IN, null)
    } else {
      // The activity can be gone by the time sign-out completes; rejecting through the listener
      // also clears its slot for the next login.
      googleActivityListener.rejectPending("E_GENERAL", "No current activity")
    }
  }

  companion object {
    private const val REACT_CLASS = "Google"
  }
}
