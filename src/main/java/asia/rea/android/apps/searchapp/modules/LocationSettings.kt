/*
 * Checks through Play services' SettingsClient whether device location settings allow a single
 * high-accuracy request, and settles a JavaScript promise with the outcome. When the check fails
 * with a resolvable error, it opens the system dialog, keeps that call's promise in promise and
 * heldPromise, and waits for onActivityResult, registered in init, to resolve it with the user's
 * choice and clear the state. The promise resolves true if the settings already suffice or the
 * user accepts, and false if the user declines. It rejects when there is no activity, when the
 * error cannot be resolved, or when the dialog intent cannot be sent.
 */
package asia.rea.android.apps.searchapp.modules

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import java.lang.ref.WeakReference

class LocationSettings(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext), ActivityEventListener {
  /**
   * The weak reference is backed by heldPromise while a resolution is pending, so the promise
   * stays reachable until the result arrives.
   */
  private var promise: WeakReference<Promise>? = null
  /**
   * This strong reference is cleared together with promise whenever the dialog cannot be sent or
   * its result arrives.
   */
  private var heldPromise: Promise? = null

  override fun getName(): String = "LocationSettings"

  init {
    // Registering here routes the dialog's result to onActivityResult below.
    reactApplicationContext.addActivityEventListener(this)
  }

  @ReactMethod
  fun tryEnablingLocationServices(promise: Promise) {
    // The settings client and the dialog both need an attached activity, so without one the
    // promise is rejected immediately.
    currentActivity?.let { activity ->
      val builder = LocationSettingsRequest.Builder()
      val locationRequest = LocationRequest.create().apply {
        // The request only describes which settings are needed; checkLocationSettings fetches no
        // location.
        numUpdates = 1
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
      }
      builder.addLocationRequest(locationRequest)

      val settingsClient = LocationServices.getSettingsClient(activity)
      val task = settingsClient.checkLocationSettings(builder.build())

      task.addOnSuccessListener {
        promise.resolve(true)
      }
      // A listener bound to the activity is removed when that activity stops.
      task.addOnFailureListener(activity) { error ->
        when (error) {
          is ResolvableApiException -> {
            try {
              // A previously pending request is rejected before tracking the new one.
              this.promise?.get()?.reject(Throwable("Promise not null"))
              this.promise = WeakReference(promise)
              heldPromise = promise
              // The user's answer arrives in onActivityResult under REQUEST_LOCATION_SETTINGS.
              error.startResolutionForResult(activity, REQUEST_LOCATION_SETTINGS)
            } catch (sendEx: IntentSender.SendIntentException) {
              // The dialog was never shown, so the tracked state is reset and the next call starts
              // clean.
              promise.reject(sendEx)
              this.promise?.clear()
              this.promise = null
              heldPromise = null
            }
          }
          else -> promise.reject(error)
        }
      }
    } ?: promise.reject(Throwable("No Activity"))
  }

  override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
    // Results with any other request code are ignored.
    if (requestCode == REQUEST_LOCATION_SETTINGS) {
      // Any code other than RESULT_OK, including cancellation, resolves false instead of
      // rejecting.
      if (resultCode == Activity.RESULT_OK) {
        promise?.get()?.resolve(true)
      } else {
        promise?.get()?.resolve(false)
      }
      promise?.clear()
      promise = null
      heldPromise = null
    }
  }

  override fun onNewIntent(intent: Intent?) {}

  companion object {
    /**
     * This code identifies this module's dialog result among all results delivered to the
     * activity.
     */
    private const val REQUEST_LOCATION_SETTINGS = 42
  }
}
