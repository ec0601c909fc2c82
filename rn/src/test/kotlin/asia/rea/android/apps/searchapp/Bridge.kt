package asia.rea.android.apps.searchapp

import android.app.Activity
import android.content.Context
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.bridge.queue.ReactQueueConfigurationImpl
import com.facebook.react.bridge.queue.ReactQueueConfigurationSpec
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.soloader.SoLoader
import org.mockito.AdditionalAnswers
import org.mockito.ArgumentMatchers
import org.mockito.MockedStatic
import org.mockito.Mockito
import java.lang.reflect.Proxy

/**
 * The JavaScript side, as far as tests and the example host need it: the native maps of React
 * Native need its device-only libraries, so Arguments hands out its Java-only maps instead.
 */
fun javaOnlyArguments(): MockedStatic<Arguments> =
  Mockito.mockStatic(Arguments::class.java, Mockito.CALLS_REAL_METHODS).also {
    it.`when`<Any> { Arguments.createMap() }.thenAnswer { JavaOnlyMap() }
    it.`when`<Any> { Arguments.createArray() }.thenAnswer { JavaOnlyArray() }
    // a native map, its type kept, that hands every call to a Java-only copy
    it.`when`<Any> { Arguments.makeNativeMap(ArgumentMatchers.nullable(Map::class.java) as Map<String, Any>?) }.thenAnswer {
      val copy = JavaOnlyMap.of(*it.getArgument<Map<String, Any>?>(0).orEmpty().flatMap { (k, v) -> listOf(k, v) }.toTypedArray())
      Mockito.mock(WritableNativeMap::class.java, AdditionalAnswers.delegatesTo<Any>(copy))
    }
  }

/** A context for views, whose JavaScript modules are those of the given context. */
fun RecordingReactContext.themed(activity: Activity) = object : ThemedReactContext(this, activity) {
  override fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>) = this@themed.getJSModule(jsInterface)
}

/** Gives the context React Native's queue threads (the UI one on the main looper), as its bridge does. */
fun <T : ReactContext> T.withQueueThreads(): T = apply {
  initializeMessageQueueThreads(ReactQueueConfigurationImpl.create(ReactQueueConfigurationSpec.createDefault()) { throw it })
}

/** A React context whose JavaScript modules record every call as "module.method(args)". */
class RecordingReactContext(base: Context) : ReactApplicationContext(base) {
  val jsCalls = mutableListOf<String>()

  init {
    // React Native's device libraries cannot load here: SoLoader answers without them.
    SoLoader.setInTestMode()
  }

  override fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T =
    jsInterface.cast(Proxy.newProxyInstance(jsInterface.classLoader, arrayOf(jsInterface)) { _, method, args ->
      jsCalls.add("${jsInterface.simpleName}.${method.name}(${args.orEmpty().joinToString()})")
      null
    })
}

/** A promise that keeps how JavaScript would see it settled. */
class RecordingPromise : Promise {
  var settled = false
  var value: Any? = null
  var rejectCode: String? = null

  override fun resolve(value: Any?) {
    settle(value, null)
  }

  private fun settle(value: Any?, code: String?) {
    check(!settled) { "settled twice" }
    settled = true
    this.value = value
    rejectCode = code
  }

  override fun reject(code: String?, message: String?) = settle(message, code ?: "E_UNKNOWN")
  override fun reject(code: String?, throwable: Throwable?) = settle(throwable?.message, code ?: "E_UNKNOWN")
  override fun reject(code: String?, message: String?, throwable: Throwable?) = settle(message, code ?: "E_UNKNOWN")
  override fun reject(throwable: Throwable?) = settle(throwable?.message, "E_UNKNOWN")
  override fun reject(throwable: Throwable?, userInfo: WritableMap?) = reject(throwable)
  override fun reject(code: String?, userInfo: WritableMap) = reject(code, null as String?)
  override fun reject(code: String?, throwable: Throwable?, userInfo: WritableMap?) = reject(code, throwable)
  override fun reject(code: String?, message: String?, userInfo: WritableMap) = reject(code, message)
  override fun reject(code: String?, message: String?, throwable: Throwable?, userInfo: WritableMap?) =
    reject(code, message, throwable)
  @Deprecated("Deprecated in Java")
  override fun reject(message: String?) = reject(null, message)

  override fun toString() = if (rejectCode == null) "resolved $value" else "rejected $rejectCode $value"
}
