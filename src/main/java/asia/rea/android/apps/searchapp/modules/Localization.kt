/*
 * Lets JavaScript store or clear a language tag to force, kept under one key in the default
 * SharedPreferences, and report the tag currently in use. The static helpers read that stored tag
 * at startup and apply it in one of three ways: setting the JVM default locale, rewriting the
 * resource configuration in place on API 17 or lower, or building a configuration context on API
 * 25 or higher. Every helper does nothing and yields null when no tag is stored.
 */
package asia.rea.android.apps.searchapp.modules

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.preference.PreferenceManager
import android.content.SharedPreferences
import asia.rea.android.apps.searchapp.R
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.util.Locale
import kotlin.jvm.JvmStatic

class Localization(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
  companion object {
    @JvmStatic
    fun forceLocalizationForAllApis(context: Context) {
      // This changes only the JVM default Locale, so resources keep resolving strings from their
      // own configuration.
      forceLocalization(context) {
        Locale.setDefault(Locale(it))
      }
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun forceLocalizationForApi17OrLower(context: Context) {
      // On API 18 and higher this helper does nothing.
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        forceLocalization(context) {
          val locale = Locale(it)
          val res = context.resources
          // Copying the current configuration keeps every other setting and changes only the
          // locale.
          val config = Configuration(res.configuration)
          // Configuration.setLocale exists only from API 17, so older versions assign the
          // deprecated public locale field directly.
          if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale)
          } else {
            config.locale = locale
          }
          // This mutates the shared Resources object in place, so later lookups through it use the
          // forced locale.
          res.updateConfiguration(config, res.displayMetrics)
        }
      }
    }

    @JvmStatic
    fun configurationContextForForcingLocalizationForApi25OrHigher(context: Context): Context? {
      // Below API 25 this returns null, just as it does when no tag is stored, so callers must
      // handle null either way.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
        return forceLocalization(context) {
          val locale = Locale(it)
          val res = context.resources
          val config = Configuration(res.configuration)
          config.setLocale(locale)
          // The returned context carries the forced locale; the passed context's resources stay
          // unchanged.
          context.createConfigurationContext(config)
        }
      }

      return null
    }

    // Runs the action only when a language tag to force has been stored.
    private fun <R> forceLocalization(context: Context, perform: (languageTag: String?) -> R): R? {
      val preferences = getPreferences(context)
      return if (preferences.contains(LOCALIZATION_TO_FORCE_KEY)) {
        perform(preferences.getString(LOCALIZATION_TO_FORCE_KEY, ""))
      } else {
        null
      }
    }

    private fun getPreferences(context: Context): SharedPreferences =
      PreferenceManager.getDefaultSharedPreferences(context)

    const val LOCALIZATION_TO_FORCE_KEY = "localizationToForce"
  }

  override fun getName(): String = "Localization"

  @ReactMethod
  fun getInUseLocalization(promise: Promise) {
    // The tag comes from a string resource, so it is the value Android resolved for the current
    // resource locale.
    promise.resolve(reactApplicationContext.getString(R.string.localization_language_tag))
  }

  @ReactMethod
  fun setLocalizationToForce(languageTag: String?) {
    // A null tag removes the key, which makes every forceLocalization call skip its action;
    // apply() updates memory at once and writes to disk asynchronously.
    getPreferences(reactApplicationContext).edit()?.let { editor ->
      if (languageTag != null) {
        editor.putString(LOCALIZATION_TO_FORCE_KEY, languageTag)
      } else {
        editor.remove(LOCALIZATION_TO_FORCE_KEY)
      }

      editor.apply()
    }
  }
}
