package asia.rea.android.apps.searchapp

import asia.rea.android.apps.searchapp.modules.ModulesPackage
import asia.rea.android.apps.searchapp.views.reactfitsystemwindowsmodalview.ReactFitSystemWindowsModalViewManager
import asia.rea.android.apps.searchapp.views.replacementphotoview.ReplacementPhotoViewManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.shell.MainReactPackage
import com.facebook.react.uimanager.ViewManager
import rea.react.webkit.CookieManager

/**
 * The application: hands React Native its own core package, the native modules and the views.
 * It runs the bridge (old) architecture, which Application.relaunch relies on.
 */
class MainApplication : BaseReactApplication() {
  override val reactNativeHost: ReactNativeHost = object : DefaultReactNativeHost(this) {
    override fun getPackages(): List<ReactPackage> = listOf(MainReactPackage(), ModulesPackage(), ViewsPackage())

    override fun getJSMainModuleName(): String = "index"

    override fun getUseDeveloperSupport(): Boolean = false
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
