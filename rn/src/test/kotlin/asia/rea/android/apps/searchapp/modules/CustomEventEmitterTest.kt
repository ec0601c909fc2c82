/*
 * Checks that initializing an emitter makes it the shared instance and that sendNativeEvent
 * reaches JavaScript as RCTDeviceEventEmitter.emit calls, recorded by the context, for both
 * CustomEventEmitter and its EventEmitter copy.
 */
package asia.rea.android.apps.searchapp.modules

import asia.rea.android.apps.searchapp.RecordingReactContext
import com.facebook.react.bridge.JavaOnlyMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CustomEventEmitterTest {
  private val context = RecordingReactContext(RuntimeEnvironment.getApplication())

  @Test
  fun initializedModuleIsTheInstanceAndEmitsToJavaScript() {
    val emitter = CustomEventEmitter(context)
    // Constants are readable before initialize; the one event name maps to itself.
    assertEquals(mapOf("advertisingIdPermission" to "advertisingIdPermission"), emitter.constants)

    emitter.initialize()
    assertSame(emitter, CustomEventEmitter.instance)
    CustomEventEmitter.instance!!.sendNativeEvent(CustomEventEmitter.ADVERTISING_ID_PERMISSION, "granted")
    // A map payload is recorded through its toString, so it appears as {id=ad-1}.
    CustomEventEmitter.instance!!.sendNativeEvent("update", JavaOnlyMap.of("id", "ad-1"))

    assertEquals(
      listOf(
        "RCTDeviceEventEmitter.emit(advertisingIdPermission, granted)",
        "RCTDeviceEventEmitter.emit(update, {id=ad-1})"
      ),
      context.jsCalls
    )
  }

  @Test
  fun theUnregisteredCopyBehavesTheSame() {
    val emitter = EventEmitter(context)
    emitter.initialize()
    // Each test gets a fresh recording context, so jsCalls here holds only this one call.
    assertSame(emitter, EventEmitter.instance)
    emitter.sendNativeEvent(EventEmitter.ADVERTISING_ID_PERMISSION, "denied")
    assertEquals(listOf("RCTDeviceEventEmitter.emit(advertisingIdPermission, denied)"), context.jsCalls)
  }
}
