package asia.rea.android.apps.searchapp

import asia.rea.android.apps.searchapp.modules.ModulesPackage
import asia.rea.android.apps.searchapp.views.reactfitsystemwindowsmodalview.ReactFitSystemWindowsModalViewManager
import asia.rea.android.apps.searchapp.views.replacementphotoview.ReplacementPhotoViewManager
import com.facebook.imagepipeline.core.ImageTranscoderType
import com.facebook.imagepipeline.core.MemoryChunkType
import com.facebook.imagepipeline.memory.BitmapPoolType
import com.facebook.imagepipeline.memory.PoolConfig
import com.facebook.imagepipeline.memory.PoolFactory
import com.facebook.imagepipeline.platform.PlatformDecoderOptions
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.modules.fresco.FrescoModule
import com.facebook.react.shell.MainReactPackage
import com.facebook.react.uimanager.ViewManager
import rea.react.webkit.CookieManager

/**
 * The application: hands React Native its own core package, the native modules and the views.
 * It runs the bridge (old) architecture, which Application.relaunch relies on.
 */
class MainApplication : BaseReactApplication() {
  override val reactNativeHost: ReactNativeHost = object : DefaultReactNativeHost(this) {
    override fun getPackages(): List<ReactPackage> = listOf(CorePackage(), ModulesPackage(), ViewsPackage())

    override fun getJSMainModuleName(): String = "index"

    override fun getUseDeveloperSupport(): Boolean = false
  }
}

/**
 * React Native's core package, its Fresco keeping images in Java memory and transcoding them in
 * Java (the native memory type and transcoder need libraries built for devices), and decoding each
 * image into a new bitmap, with no bitmap pool: the JVM's bitmaps take no reuse.
 */
class CorePackage : MainReactPackage() {
  override fun getModule(name: String, context: ReactApplicationContext): NativeModule? =
    if (name == FrescoModule.NAME) {
      val config = FrescoModule.getDefaultConfigBuilder(context)
        .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
        .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
        .setPoolFactory(PoolFactory(PoolConfig.newBuilder().setBitmapPoolType(BitmapPoolType.DUMMY).build()))
      config.experiment().setPlatformDecoderOptions(PlatformDecoderOptions(avoidPoolGet = true))
      FrescoModule(context, true, config.build())
    } else {
      super.getModule(name, context)
    }
}

/**
 * The view managers, and the web cookie module, which ModulesPackage leaves to another package.
 */
class ViewsPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    listOf(CookieManager(reactContext))

  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
    listOf(ReplacementPhotoViewManager(), ReactFitSystemWindowsModalViewManager())
}
