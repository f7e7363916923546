/*
 * Gives access to the settings DataStore and to one shared DataStoreHelper, created when the
 * holder is first used.
 */
package app.settings

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.datastore.DataStoreHelper

/** The one settings store, SettingsStore's [dataStore]. */
fun getDataStore(context: Context): DataStore<Preferences> = context.dataStore

object DataStoreHolder {
    val helper = DataStoreHelper()
}
