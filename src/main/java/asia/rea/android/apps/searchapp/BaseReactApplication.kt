/*
 * Base application for the React Native app: on startup it initialises SoLoader before any
 * subclass code runs.
 */
package asia.rea.android.apps.searchapp

import androidx.multidex.MultiDexApplication

import com.facebook.react.ReactApplication
import com.facebook.soloader.SoLoader

abstract class BaseReactApplication : MultiDexApplication(), ReactApplication {
    override fun onCreate() {
        super.onCreate()
        SoLoader.init(this, false)
    }
}
