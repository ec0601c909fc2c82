/*
 * Provides a stable per-install identifier to React Native through getUniqueId. The first call
 * picks an id by fallback (advertising id, then the Firebase Analytics app instance id, then a
 * random UUID) and stores it under UNIQUE_ID in the app's preferences DataStore; later calls
 * return the stored value. Lookups run as coroutines on the main dispatcher, and the blocking Play
 * services call moves to IO.
 */
package asia.rea.android.apps.searchapp.modules.tracker

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import asia.rea.android.apps.searchapp.dataStore
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import java.util.UUID

class Tracker(val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  companion object {
    private const val REACT_CLASS = "Tracker"
    val UNIQUE_ID = stringPreferencesKey("UNIQUE_ID")
  }

  override fun getName(): String {
    return REACT_CLASS
  }

  /**
   * SupervisorJob keeps one failed lookup from cancelling other lookups launched in the same
   * scope.
   */
  private val trackerScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

  @ReactMethod
  fun getUniqueId(promise: Promise) {
    // The handler turns any exception thrown by DataStore, Play services or Firebase into a
    // promise rejection.
    trackerScope.launch(CoroutineExceptionHandler { _, e -> promise.reject(e) }) {
      // first() reads one snapshot of the stored value rather than observing later changes.
      getIdFromDataStore().first().let { id ->
        if (id.isNullOrBlank()) {
          val zeroIdRegex = "[0]{8}\\b-[0]{4}\\b-[0]{4}\\b-[0]{4}\\b-[0]{12}".toRegex()

          var returnId: String = getAdvertisingId()
          // An advertising id made only of zeros in 8-4-4-4-12 form is treated like a missing one.
          if (returnId.isEmpty() || zeroIdRegex.matches(returnId)) {
            returnId = getFirebaseAppInstanceId()
          }
          if (returnId.isEmpty()) {
            returnId = UUID.randomUUID().toString()
          }
          // Persisting before resolving makes every later call return this same id.
          addIdToDataStore(returnId)
          promise.resolve(returnId)
        } else {
          promise.resolve(id)
        }
      }
    }
  }

  private fun getIdFromDataStore(): Flow<String?> {
    return reactContext.dataStore.data.map { preferences ->
      preferences[UNIQUE_ID]
    }
  }

  private suspend fun addIdToDataStore(id: String) {
    reactContext.dataStore.edit { preferences: MutablePreferences ->
      preferences[UNIQUE_ID] = id
    }
  }

  private suspend fun deleteIdFromDataStore() {
    reactContext.dataStore.edit { preferences ->
      preferences.remove(UNIQUE_ID)
    }
  }

  private suspend fun getAdvertisingId(): String {
    // getAdvertisingIdInfo blocks, so the work runs on IO; without Play services, an empty string
    // sends the caller on to the next fallback.
    return withContext(Dispatchers.IO) {
      val googleAPI = GoogleApiAvailability.getInstance()
      val result = googleAPI.isGooglePlayServicesAvailable(reactContext)
      if (result != ConnectionResult.SUCCESS) {
        return@withContext ""
      }
      val adInfo: AdvertisingIdClient.Info = AdvertisingIdClient.getAdvertisingIdInfo(reactContext)
      return@withContext adInfo.id ?: ""
    }
  }

  private suspend fun getFirebaseAppInstanceId(): String {
    val instanceId = Firebase.analytics.appInstanceId
    return instanceId.await()
  }

}
