/*
 * Flips one app's membership in the saved set of selected packages. It reads the set, adds or
 * removes the package name, and writes the whole set back, so {a, b} toggled on a becomes {b}.
 */
package appfilter.list

import androidx.datastore.preferences.core.edit
import app.datastore.DataStoreHelper
import app.settings.PreferenceKeys
import app.settings.dataStore
import com.torteren.hiveproxy.appfilter.AppFilterActivity

/**
 * 选择或取消选择应用
 */
suspend fun AppFilterActivity.toggleApp(app: AppInfo) {
    val updated = DataStoreHelper.readStringSet(this, PreferenceKeys.accessControllerPackagesKey).toMutableSet().also { set ->
        if (set.contains(app.packageName)) set.remove(app.packageName) else set.add(app.packageName)
    }
    dataStore.edit { pref ->
        pref[PreferenceKeys.accessControllerPackagesKey] = updated
    }
}
