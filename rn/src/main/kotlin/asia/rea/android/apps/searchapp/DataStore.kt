package asia.rea.android.apps.searchapp

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** The app's preferences store (Tracker keeps its unique ID here). */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")
