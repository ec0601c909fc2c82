/*
 * Lets native code push events to JavaScript through the device event emitter, with either a map
 * or a plain string payload. Once React calls initialize, the companion's instance points at this
 * module so other native code can reach it without a context; until then it is null.
 */
package asia.rea.android.apps.searchapp.modules

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule

class CustomEventEmitter(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

  companion object {
    private const val REACT_CLASS = "CustomEventEmitter"
    public const val ADVERTISING_ID_PERMISSION = "advertisingIdPermission"

    /**
     * Only initialize sets this, so a later initialize on a rebuilt context replaces it with the
     * newest module.
     */
    public var instance: CustomEventEmitter? = null
      private set
  }

  override fun getName(): String {
    return REACT_CLASS
  }

  override fun getConstants() = hashMapOf<String, Any>(
    "advertisingIdPermission" to ADVERTISING_ID_PERMISSION
  )

    override fun initialize() {
    super.initialize()
     instance = this
  }

  /**
   * Both overloads emit through the same JS module and differ only in payload type.
   */
  fun sendNativeEvent(eventName: String, params: WritableMap) {
    reactContext
      .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
      .emit(eventName, params)
  }

  fun sendNativeEvent(eventName: String, params: String) {
    reactContext
      .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
      .emit(eventName, params)
  }
}
