/*
 * Checks that UserMigration gathers old app data into one map: the auth token of the second
 * account of its type in the AccountManager, and the language stored under pref_language in the
 * default shared preferences, or null without one.
 */
package asia.rea.android.apps.searchapp.modules

import android.accounts.Account
import android.accounts.AccountManager
import androidx.preference.PreferenceManager
import asia.rea.android.apps.searchapp.RecordingPromise
import asia.rea.android.apps.searchapp.javaOnlyArguments
import asia.rea.android.apps.searchapp.modules.usermigration.UserMigration
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserMigrationTest {
  private val app = RuntimeEnvironment.getApplication()
  private val accounts = AccountManager.get(app)

  private fun migrate(): ReadableMap {
    val promise = RecordingPromise()
    // migrateUserData builds its answer with Arguments, whose native maps cannot exist here, so
    // javaOnlyArguments stays active on this thread during the call.
    javaOnlyArguments().use { UserMigration(ReactApplicationContext(app)).migrateUserData(promise) }
    // The cast fails if the promise was rejected, since value then holds the message.
    return promise.value as ReadableMap
  }

  @Test
  fun takesTheTokenOfTheSecondAccountAndTheStoredLanguage() {
    val sync = Account("sync", TYPE)
    val user = Account("user@example.test", TYPE)
    shadowOf(accounts).addAccount(sync)
    shadowOf(accounts).addAccount(user)
    accounts.setAuthToken(sync, TOKEN_TYPE, "sync-token")
    accounts.setAuthToken(user, TOKEN_TYPE, "user-token")
    // commit writes synchronously, so the stored language is there before migrate runs.
    PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_language", "ms").commit()

    val data = migrate()
    assertEquals("user-token", data.getString("token"))
    assertEquals("ms", data.getString("languageTag"))
  }

  @Test
  fun oneAccountGivesNoTokenAndNoLanguageGivesNull() {
    shadowOf(accounts).addAccount(Account("sync", TYPE))

    val data = migrate()
    // With one account the token key is left out entirely, while a missing language is put in as
    // null.
    assertFalse(data.hasKey("token"))
    assertTrue(data.isNull("languageTag"))
  }

  private companion object {
    const val TYPE = "com.selmelia.android.search.account"
    const val TOKEN_TYPE = "com.selmelia.android.search.authtoken"
  }
}
