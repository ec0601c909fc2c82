/*
 * Checks Notifications against Robolectric's system services: the permission status answers the
 * exported numbers by whether notifications are enabled, a known token is answered without
 * Firebase, and requestPermission opens the app's notification settings from the current activity.
 */
package asia.rea.android.apps.searchapp.modules

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.provider.Settings
import asia.rea.android.apps.searchapp.RecordingPromise
import com.facebook.react.bridge.ReactApplicationContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
  private val app = RuntimeEnvironment.getApplication()
  private val context = ReactApplicationContext(app)
  private val notifications = Notifications(context).apply { initialize() }

  /**
   * notificationToken lives on the companion and outlives each test, so it is cleared after every
   * one.
   */
  @After
  fun forgetToken() {
    Notifications.notificationToken = null
  }

  /**
   * Returns what the promise was settled with; for a rejection that is its message.
   */
  private fun answer(call: (RecordingPromise) -> Unit) = RecordingPromise().also(call).value

  @Test
  fun permissionStatusFollowsTheSystemSettingWithTheExportedNumbers() {
    assertEquals(mapOf("denied" to 1, "authorized" to 2), notifications.constants!!["status"])
    // Notifications start enabled under Robolectric, so the status is 2, authorized; disabling
    // them below gives 1, denied.
    assertEquals(2, answer(notifications::getNotificationPermissionStatus))

    shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
    assertEquals(1, answer(notifications::getNotificationPermissionStatus))
  }

  @Test
  fun knownTokenIsAnsweredWithoutFirebase() {
    Notifications.notificationToken = "push-token"
    assertEquals("push-token", answer(notifications::getNotificationToken))
  }

  @Test
  fun requestPermissionOpensTheAppsNotificationSettings() {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    context.onHostResume(activity)

    // The settings screen is started from the activity that onHostResume set as current.
    notifications.requestPermission()

    val opened = shadowOf(activity).nextStartedActivity
    assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, opened.action)
    assertEquals(app.packageName, opened.getStringExtra(Settings.EXTRA_APP_PACKAGE))
  }
}
