/*
 * Registers this app's native modules with React Native. createNativeModules builds a fresh
 * instance of each module per React context, all sharing that context, and Facebook also gets a
 * new activity listener. No view managers are supplied.
 */
package asia.rea.android.apps.searchapp.modules

import asia.rea.android.apps.searchapp.modules.apple.AppleSignIn
import asia.rea.android.apps.searchapp.modules.facebook.Facebook
import asia.rea.android.apps.searchapp.modules.facebook.FacebookActivityListener
import asia.rea.android.apps.searchapp.modules.google.Google
import asia.rea.android.apps.searchapp.modules.remoteconfig.RemoteConfig
import asia.rea.android.apps.searchapp.modules.tracker.Tracker
import asia.rea.android.apps.searchapp.modules.usermigration.UserMigration
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class ModulesPackage : ReactPackage {

  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
    // Every call makes new instances, so a context recreated through Application.relaunch gets
    // modules bound to it, and CustomEventEmitter.instance moves to the new module once its
    // initialize runs.
    return listOf(
      Application(reactContext),
      FirebaseAnalyticsModule(reactContext),
      LaunchScreen(reactContext),
      UserMigration(reactContext),
      ImageHelper(reactContext),
      Notifications(reactContext),
      InAppRating(reactContext),
      Google(reactContext),
      Facebook(reactContext, FacebookActivityListener()),
      AppleSignIn(reactContext),
      Tracker(reactContext),
      CustomEventEmitter(reactContext),
      RemoteConfig(reactContext)
    )
  }

  override fun createViewManagers(reactContext: ReactApplicationContext)
    = emptyList<ViewManager<*, *>>()
}
