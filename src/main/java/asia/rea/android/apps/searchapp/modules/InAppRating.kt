/*
 * Shows the Google Play in-app review dialog when JavaScript calls prompt. It requests review info
 * asynchronously and, if that request succeeds and a current activity exists when it completes,
 * launches the review flow on that activity. A failed request or a missing activity ends silently,
 * with nothing reported back to JavaScript.
 */
package asia.rea.android.apps.searchapp.modules

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.android.play.core.review.ReviewManagerFactory

class InAppRating(context: ReactApplicationContext): ReactContextBaseJavaModule(context) {
    companion object {
        private const val REACT_CLASS = "InAppRating"
    }

    override fun getName(): String = REACT_CLASS

    @ReactMethod
    fun prompt() {
        val reactContext = reactApplicationContext
        val manager = ReviewManagerFactory.create(reactContext)

        manager.requestReviewFlow().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                val currentActivity = currentActivity

                currentActivity?.let {
                    manager.launchReviewFlow(currentActivity, reviewInfo)
                }

            }
        }
    }
}
