/*
 * Checks that a forced language tag makes Localization build a configuration context whose
 * resources use that language and set the default locale, until the tag is cleared with null, and
 * that getInUseLocalization answers with the tag of the resources in use.
 */
package asia.rea.android.apps.searchapp.modules

import asia.rea.android.apps.searchapp.R
import asia.rea.android.apps.searchapp.RecordingPromise
import com.facebook.react.bridge.ReactApplicationContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LocalizationTest {
  private val app = RuntimeEnvironment.getApplication()
  private val localization = Localization(ReactApplicationContext(app))

  @Test
  fun forcedTagSelectsThatLanguageUntilCleared() {
    // Nothing is forced yet, so no configuration context is built.
    assertNull(Localization.configurationContextForForcingLocalizationForApi25OrHigher(app))

    localization.setLocalizationToForce("ms")
    val forced = Localization.configurationContextForForcingLocalizationForApi25OrHigher(app)!!
    assertEquals("ms", forced.getString(R.string.localization_language_tag))
    val before = Locale.getDefault()
    try {
      Localization.forceLocalizationForAllApis(app)
      assertEquals("ms", Locale.getDefault().language)
    } finally {
      // forceLocalizationForAllApis changes the JVM-wide default locale, so it is restored even
      // when the assertion fails.
      Locale.setDefault(before)
    }

    localization.setLocalizationToForce(null)
    assertNull(Localization.configurationContextForForcingLocalizationForApi25OrHigher(app))
  }

  @Test
  fun inUseLocalizationIsTheTagOfTheResolvedResources() {
    val promise = RecordingPromise()
    localization.getInUseLocalization(promise)
    assertEquals("en", promise.value)
  }
}
