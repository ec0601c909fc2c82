/*
 * Checks the splash dialog's life: launch shows it with its splash_region visible, finish hides
 * it, and invalidate, as on React Native teardown, shows a new splash dialog.
 */
package asia.rea.android.apps.searchapp.modules

import android.app.Activity
import android.os.Looper
import android.view.View
import asia.rea.android.apps.searchapp.R
import asia.rea.android.apps.searchapp.withQueueThreads
import com.facebook.react.bridge.ReactApplicationContext
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LaunchScreenTest {
  @Test
  fun splashShowsUntilFinishedAndAgainWhenReactNativeIsTornDown() {
    // The context gets queue threads and a current activity before the module is made, as a
    // running bridge would give it.
    val context = ReactApplicationContext(RuntimeEnvironment.getApplication()).withQueueThreads()
    context.onHostResume(Robolectric.buildActivity(Activity::class.java).setup().get())
    val launchScreen = LaunchScreen(context)

    launchScreen.launch()
    // Each step's effect is checked only after the main looper has run what that step posted.
    shadowOf(Looper.getMainLooper()).idle()
    val splash = ShadowDialog.getLatestDialog()
    assertTrue(splash.isShowing)
    assertTrue(splash.findViewById<View>(R.id.splash_region)!!.isShown)

    launchScreen.finish()
    shadowOf(Looper.getMainLooper()).idle()
    assertFalse(splash.isShowing)

    launchScreen.invalidate()
    shadowOf(Looper.getMainLooper()).idle()
    // A different dialog object shows that invalidate built a new splash rather than reshowing the
    // old one.
    assertNotSame(splash, ShadowDialog.getLatestDialog())
    assertTrue(ShadowDialog.getLatestDialog().isShowing)
  }
}
