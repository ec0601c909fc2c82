/*
 * Exposes a React Native method that reads legacy sign-in data for JavaScript. It takes an auth
 * token from the account manager and a language preference from the default shared preferences,
 * and returns both in one map through a promise.
 */
package asia.rea.android.apps.searchapp.modules.usermigration

import android.accounts.AccountManager
import androidx.preference.PreferenceManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class UserMigration(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  @ReactMethod
  fun migrateUserData(promise: Promise) {
    val am: AccountManager = AccountManager.get(reactApplicationContext)

    try {
      val accounts = am.getAccountsByType("com.selmelia.android.search.account")
      val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(reactApplicationContext)
      val firstLanguage = sharedPrefs.getString("pref_language", null)

      val data = Arguments.createMap();

      // The token comes only from the second account of this type. With zero or one account the
      // map has no "token" key, while "languageTag" is always written, as null when the preference
      // is unset.
      if (accounts.size >= 2) {
        val account2 = accounts[1]
        val authtoken2 = am.peekAuthToken(account2, "com.selmelia.android.search.authtoken")
        data.putString("token", authtoken2)
      }

      data.putString("languageTag", firstLanguage);

      promise.resolve(data)
    } catch (e: Exception) {
      // An exception from either lookup rejects the promise rather than resolving a partial map.
      promise.reject("Promise rejected!", e.localizedMessage)
    }
  }

  override fun getName(): String {
    return "UserMigration"
  }
}
