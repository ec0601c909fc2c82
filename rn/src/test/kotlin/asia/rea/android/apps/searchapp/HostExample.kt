package asia.rea.android.apps.searchapp

import android.os.Looper
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import asia.rea.android.apps.searchapp.modules.CustomEventEmitter
import com.facebook.react.bridge.BaseJavaModule
import com.facebook.react.bridge.NativeModule
import com.facebook.soloader.SoLoader
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.system.exitProcess

/**
 * Plays React Native's host on the JVM (Robolectric), since its runtime needs libraries built for
 * devices: asks MainApplication for its packages, builds the native modules for a React context,
 * initializes them, reads their constants and calls a few methods as JavaScript would, and prints
 * what they answer. Run: mvn -B -q -f rn/pom.xml test-compile exec:exec@host
 */
@RunWith(RobolectricTestRunner::class)
class HostExample {
  @Test
  fun host() {
    // React Native's device libraries cannot load here: SoLoader answers without them.
    SoLoader.setInTestMode()
    val application = MainApplication().apply { onCreate() }
    val getPackages = ReactNativeHost::class.java.getDeclaredMethod("getPackages").apply { isAccessible = true }
    @Suppress("UNCHECKED_CAST")
    val packages = getPackages.invoke(application.reactNativeHost) as List<ReactPackage>
    println("packages: " + packages.joinToString { it.javaClass.simpleName })

    val context = RecordingReactContext(RuntimeEnvironment.getApplication())
    javaOnlyArguments().use {
      val modules = packages.drop(1).flatMap { it.createNativeModules(context) }.associateBy(NativeModule::getName)
      println("native modules: " + modules.keys.joinToString())
      println("view managers: " + packages.drop(1).flatMap { it.createViewManagers(context) }.joinToString { it.name })
      for (name in listOf("Application", "Notifications", "CustomEventEmitter", "UserMigration", "RemoteConfig")) {
        modules.getValue(name).initialize()
      }

      for (name in listOf("Application", "Notifications", "CustomEventEmitter")) {
        println("$name constants: " + (modules.getValue(name) as BaseJavaModule).constants)
      }
      call(modules, "Notifications", "getNotificationPermissionStatus")
      call(modules, "UserMigration", "migrateUserData")
      call(modules, "ImageHelper", "prefetch", null)
      call(modules, "RemoteConfig", "fetchAndActivate")
      call(modules, "RemoteConfig", "getAllConfig")
      call(modules, "CookieManager", "getCookies", "https://example.test")

      // a native caller reaching JavaScript through the emitter
      CustomEventEmitter.instance!!.sendNativeEvent(CustomEventEmitter.ADVERTISING_ID_PERMISSION, "granted")
      println("JavaScript received: " + context.jsCalls)
    }
  }

  /** Calls a @ReactMethod with the given arguments and a promise, then prints how it settled. */
  private fun call(modules: Map<String, NativeModule>, module: String, method: String, vararg args: Any?) {
    val promise = RecordingPromise()
    val target = modules.getValue(module)
    target.javaClass.methods.single { it.name == method }.invoke(target, *args, promise)
    shadowOf(Looper.getMainLooper()).idle()
    println("$module.$method(${args.joinToString()}) -> $promise")
  }

  companion object {
    @JvmStatic
    fun main(args: Array<String>) {
      val result = JUnitCore.runClasses(HostExample::class.java)
      result.failures.forEach { println(it.trace) }
      exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
  }
}
