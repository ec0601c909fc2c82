/*
 * Tests the cookie bridge module under Robolectric by setting two cookies on a URL, reading them
 * back for a path below it, and then clearing them all. onBridgeThread runs the module call on its
 * own thread while the test thread keeps idling the main looper, so any work the call posts to the
 * UI thread can run. getCookies is called straight from the test thread.
 */
package rea.react.webkit

import android.os.Looper
import asia.rea.android.apps.searchapp.RecordingPromise
import asia.rea.android.apps.searchapp.javaOnlyArguments
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CookieManagerTest {
  private val cookies = CookieManager(ReactApplicationContext(RuntimeEnvironment.getApplication()))

  /** Runs the call on a bridge thread, as React Native does, while the UI thread runs its part. */
  private fun onBridgeThread(call: (RecordingPromise) -> Unit): RecordingPromise {
    val promise = RecordingPromise()
    val bridge = Thread { javaOnlyArguments().use { call(promise) } }
    bridge.start()
    // Loops until the thread has ended and the promise has settled; join(10) waits at most 10 ms,
    // so the test thread goes back to idling the looper instead of blocking on a thread that waits
    // for it.
    while (bridge.isAlive || !promise.settled) {
      shadowOf(Looper.getMainLooper()).idle()
      bridge.join(10)
    }
    return promise
  }

  @Test
  fun setCookiesAreReadBackAndClearedTogether() {
    val set = onBridgeThread { cookies.setCookies(URL, JavaOnlyArray.of("a=1", "b=2"), it) }
    // One true is expected for each cookie string, in the order given.
    assertEquals(listOf(true, true), (set.value as ReadableArray).toArrayList())

    val read = RecordingPromise().also { cookies.getCookies("$URL/path", it) }
    assertEquals("a=1; b=2", read.value)

    val cleared = onBridgeThread { cookies.clearCookies(it) }
    assertEquals(true, cleared.value)
    // After clearing, a read resolves with null, not an empty string.
    assertNull(RecordingPromise().also { cookies.getCookies(URL, it) }.value)
  }

  @Test
  fun noCookiesResolveAnEmptyList() {
    val set = onBridgeThread { cookies.setCookies(URL, JavaOnlyArray(), it) }
    // An empty array still resolves, with an empty result list.
    assertEquals(emptyList<Any>(), (set.value as ReadableArray).toArrayList())
  }

  private companion object {
    const val URL = "https://example.test"
  }
}
