/*
 * Checks that cancelling the Apple sign-in sheet rejects the login's promise with E_GENERAL, both
 * right away and after the hosting activity has been recreated, when cancelSheet finds the dialog
 * fragment in the new activity's fragment manager.
 */
package asia.rea.android.apps.searchapp.modules

import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import asia.rea.android.apps.searchapp.RecordingPromise
import asia.rea.android.apps.searchapp.modules.apple.AppleSignIn
import com.facebook.react.bridge.ReactApplicationContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppleSignInTest {
  /**
   * The controller, not the activity, is kept so that the second test can recreate the activity.
   */
  private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup()
  private val promise = RecordingPromise()

  private fun login() {
    val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
    context.onHostResume(activity.get())
    AppleSignIn(context).login("production", promise)
    // Idling runs the fragment transaction that shows the sheet.
    shadowOf(Looper.getMainLooper()).idle()
  }

  private fun cancelSheet() {
    // single requires exactly one dialog fragment; dialog!! fails if its dialog has not been
    // created.
    val sheet = activity.get().supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single().dialog!!
    assertTrue(sheet.isShowing)
    sheet.cancel()
    shadowOf(Looper.getMainLooper()).idle()
  }

  @Test
  fun closingTheSheetRejectsTheLogin() {
    login()
    cancelSheet()
    assertEquals("E_GENERAL", promise.rejectCode)
  }

  @Test
  fun closingTheSheetAfterTheActivityIsRecreatedStillRejectsTheLogin() {
    login()
    activity.recreate()
    shadowOf(Looper.getMainLooper()).idle()
    cancelSheet()
    assertEquals("E_GENERAL", promise.rejectCode)
  }
}
