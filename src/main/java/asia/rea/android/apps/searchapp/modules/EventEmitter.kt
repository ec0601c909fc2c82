/*
 * Exposes a React Native bridge module that forwards native events to JavaScript through the
 * device event emitter. Native code reaches it through the companion instance, which stays null
 * until React calls initialize.
 */
package asia.rea.android.apps.searchapp.modules

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule

class EventEmitter(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    companion object {
        private const val REACT_CLASS = "EventEmitter"

        /**
         * Returns the most recently initialized module, or null before any initialize call, so
         * callers must check for null.
         */
        val instance: EventEmitter?
            get() {
                return backingInstance
            }

        private var backingInstance: EventEmitter? = null

        const val ADVERTISING_ID_PERMISSION = "advertisingIdPermission"
    }

    override fun getName(): String = REACT_CLASS

    override fun initialize() {
        super.initialize()
        backingInstance = this
    }

    override fun getConstants(): Map<String, Any> {
        return HashMap<String, Any>().apply {
            // The key and the value are the same string, so JavaScript can read the event name
            // from the module's constants.
            this[ADVERTISING_ID_PERMISSION] = ADVERTISING_ID_PERMISSION
        }
    }

    fun sendNativeEvent(eventName: String, params: WritableMap) {
        // Looks up the JavaScript emitter on every call and delivers params to listeners
        // subscribed to eventName.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit(eventName, params)
    }

    fun sendNativeEvent(eventName: String, params: String) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit(eventName, params)
    }
}
