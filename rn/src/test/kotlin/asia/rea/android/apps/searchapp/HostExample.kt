/*
 * Runs as one Robolectric test that prints what it finds instead of asserting, and main runs the
 * same test outside a test runner. Each step of host() shares the lazily created MainApplication,
 * one RecordingReactContext with React Native's queue threads, and the registry built from
 * MainApplication's own package list. Work for React Native's threads goes through onThread, and
 * every wait goes through waitFor, which keeps pumping the main looper so anything those threads
 * post back to the main thread still runs.
 */
package asia.rea.android.apps.searchapp

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import asia.rea.android.apps.searchapp.modules.CustomEventEmitter
import com.facebook.FacebookSdk
import com.facebook.react.NativeModuleRegistryBuilder
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.BaseJavaModule
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.NativeModuleRegistry
import com.facebook.react.bridge.Promise
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.soloader.SoLoader
import com.google.firebase.FirebaseApp
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.CompletableFuture
import javax.imageio.ImageIO
import kotlin.system.exitProcess

/**
 * Plays React Native's host on the JVM (Robolectric), since its runtime needs libraries built for
 * devices. Robolectric builds MainApplication, the manifest's application, and the host does the
 * rest of Android's and React Native's part: it creates the manifest's providers, opens
 * MainActivity, builds and initializes every native module of MainApplication's packages, creates
 * the views of their view managers, calls methods on the native modules thread with the example's
 * own input as JavaScript would, and prints what they answer.
 * Run: mvn -B -q -f rn/pom.xml test-compile exec:exec@host
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class HostExample {
  private val application by lazy { RuntimeEnvironment.getApplication() as MainApplication }
  /**
   * Shared by the registry, the views and the final printout of JavaScript calls; withQueueThreads
   * gives it the threads that onModulesThread and onUiThread post to.
   */
  private val context by lazy { RecordingReactContext(application).withQueueThreads() }
  private lateinit var registry: NativeModuleRegistry

  @Test
  fun host() {
    // React Native's device libraries cannot load here: SoLoader answers without them.
    SoLoader.setInTestMode()
    // Android creates the manifest's providers (Firebase's and Facebook's start-up); Robolectric leaves them out.
    @Suppress("UNCHECKED_CAST")
    application.packageManager.getPackageInfo(application.packageName, PackageManager.GET_PROVIDERS).providers!!.forEach {
      // Each manifest provider is created from its class name with its ProviderInfo, so its
      // onCreate runs as on a device; a class missing from the classpath fails the run.
      Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
    }
    println("${application.javaClass.simpleName}: Firebase apps ${FirebaseApp.getApps(application).map { it.name }}, Facebook SDK initialized ${FacebookSdk.isInitialized()}")

    // Uncaught exceptions on threads without their own handler are printed, so a failure in React
    // Native's start on its own threads does not end the run.
    Thread.setDefaultUncaughtExceptionHandler { thread, e -> println("React Native's own start stops on its thread ${thread.name}: $e") }
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    idle()
    println("MainActivity opened, splash showing ${splashShowing()}")

    // getPackages is protected, so reflection reads the exact list MainApplication gives React
    // Native: CorePackage, ModulesPackage, ViewsPackage, in that order.
    val getPackages = ReactNativeHost::class.java.getDeclaredMethod("getPackages").apply { isAccessible = true }
    @Suppress("UNCHECKED_CAST")
    val packages = getPackages.invoke(application.reactNativeHost) as List<ReactPackage>
    // Set before the modules are built, so any module that asks the context for its current
    // activity gets MainActivity.
    context.onHostResume(activity)
    registry = NativeModuleRegistryBuilder(context, null).apply { packages.forEach(::processPackage) }.build()
    // The registry's method is not public, so invoke reaches it by reflection; this initializes
    // the modules, which sets CustomEventEmitter.instance for the event sent further down.
    onModulesThread { registry.invoke("notifyJSInstanceInitialized") }
    val modules = onModulesThread { registry.allModules.map { it.name } }
    println("packages ${packages.joinToString { it.javaClass.simpleName }}: ${modules.size} native modules initialized: " + modules.sorted().joinToString())
    for (name in listOf("Application", "Notifications")) {
      println("$name constants: " + onModulesThread { (registry.getModule(name) as BaseJavaModule).constants })
    }

    val photo = File(application.cacheDir, "photo.png").also { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", it) }
    val source = JavaOnlyMap.of("uri", photo.toURI().toString())
    val props = mapOf(
      "ReplacementPhotoView" to JavaOnlyMap.of("source", source, "androidScaleType", "centerCrop", "usesRgb565", true),
      "ReactFitSystemWindowsModalView" to JavaOnlyMap.of("opacity", 0.5, "accessibilityLabel", "Filters")
    )
    // drop(1) skips CorePackage; each view's tag is its index among the remaining packages' view
    // managers.
    for ((tag, manager) in packages.drop(1).flatMap { it.createViewManagers(context) }.withIndex()) {
      val view = onUiThread { manager.createView(tag, context.themed(activity), ReactStylesDiffMap(props.getValue(manager.name)), null, null) }
      // An ImageView is awaited until Fresco has set its drawable, for about three seconds at
      // most; other views pass at once.
      waitFor { view !is ImageView || view.drawable != null }
      val image = (view as? ImageView)?.drawable?.let { ", ${view.scaleType} image ${it.intrinsicWidth}x${it.intrinsicHeight}" }.orEmpty()
      println("${manager.name} ${props.getValue(manager.name)}: ${view.javaClass.simpleName}, alpha ${view.alpha}, label ${view.contentDescription}, fits system windows ${view.fitsSystemWindows}$image")
    }

    for (method in listOf("finish", "launch", "finish")) {
      call("LaunchScreen", method)
      println("  splash showing ${splashShowing()}")
    }
    call("ImageHelper", "prefetch", source)
    call("Notifications", "getNotificationPermissionStatus")
    call("UserMigration", "migrateUserData")
    call("RemoteConfig", "fetchAndActivate")
    call("CookieManager", "getCookies", "https://example.test")
    // instance!! throws unless the emitter module has set it, as its initialize does.
    CustomEventEmitter.instance!!.sendNativeEvent(CustomEventEmitter.ADVERTISING_ID_PERMISSION, "granted")

    call("Google", "login")
    println("  stops: no Google Play services here, so the module rejects before its sign-in screen")
    call("Facebook", "login")
    println("  stops: started ${shadowOf(activity).nextStartedActivityForResult?.intent?.component?.shortClassName} for its result; Facebook's sign-in (its app or site) is not reachable here")
    call("AppleSignIn", "login", "production")
    // last() picks the most recently added dialog fragment, the sheet the Apple login just showed,
    // and throws if there is none.
    val sheet = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
    println("  stops: ${sheet.javaClass.simpleName} shown, its web view asked for ${shadowOf(sheet.view as WebView).lastLoadedUrl}; Robolectric's web view loads no page, so no form comes back")
    println("JavaScript received: " + context.jsCalls)

    // Invalidates the modules as React Native's teardown does; idle lets the splash appear again
    // before it is checked.
    onModulesThread { registry.invoke("notifyJSInstanceDestroy") }
    idle()
    println("React Native torn down (modules invalidated): splash showing ${splashShowing()}")
  }

  /**
   * Takes the latest shown dialog containing splash_region; last throws if there is none, so the
   * first check relies on MainActivity having shown the splash.
   */
  private fun splashShowing() = ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.splash_region) != null }.isShowing

  private fun NativeModuleRegistry.invoke(method: String) =
    NativeModuleRegistry::class.java.getDeclaredMethod(method).apply { isAccessible = true }.invoke(this)

  /** Calls a @ReactMethod on the native modules thread with the arguments and, if it takes one, a promise. */
  private fun call(module: String, method: String, vararg args: Any?) {
    val promise = RecordingPromise()
    val target = registry.getModule(module)
    // single throws if the module has no public method of that name, or several, such as
    // overloads.
    val reactMethod = target.javaClass.methods.single { it.name == method }
    val takesPromise = reactMethod.parameterTypes.lastOrNull() == Promise::class.java
    onModulesThread { reactMethod.invoke(target, *if (takesPromise) arrayOf(*args, promise) else args) }
    waitFor { !takesPromise || promise.settled }
    // A promise resolved with 2 prints as -> resolved 2; one still unsettled after the wait prints
    // as -> pending, which is where the sign-in calls stop.
    println("$module.$method(${args.joinToString()})" + if (!takesPromise) "" else if (promise.settled) " -> $promise" else " -> pending")
  }

  private fun <T> onModulesThread(block: () -> T): T = onThread(context::runOnNativeModulesQueueThread, block)

  private fun <T> onUiThread(block: () -> T): T = onThread(context::runOnUiQueueThread, block)

  /** Runs the block on one of React Native's threads (its maps Java-only there), the main looper running meanwhile. */
  private fun <T> onThread(run: (Runnable) -> Unit, block: () -> T): T {
    val result = CompletableFuture<T>()
    // Mockito's static mock is active only on the thread that opened it, so javaOnlyArguments is
    // opened inside the runnable and closed by use when the block ends.
    run(Runnable { javaOnlyArguments().use { runCatching(block).fold({ result.complete(it) }, { result.completeExceptionally(it) }) } })
    waitFor { result.isDone }
    return result.get()
  }

  private fun waitFor(done: () -> Boolean) {
    // About three seconds; the loop idles at least once, even when done is already true.
    val end = System.currentTimeMillis() + 3000
    do idle() while (!done() && System.currentTimeMillis() < end)
  }

  private fun idle() {
    shadowOf(Looper.getMainLooper()).idle()
    Thread.sleep(5)
  }

  companion object {
    @JvmStatic
    fun main(args: Array<String>) {
      // Going through JUnitCore keeps the Robolectric runner; the exit code is 0 on success and 1
      // otherwise.
      val result = JUnitCore.runClasses(HostExample::class.java)
      result.failures.forEach { println(it.trace) }
      exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
  }
}
