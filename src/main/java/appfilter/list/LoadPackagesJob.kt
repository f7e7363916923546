/*
 * Collects the saved set of selected package names, treating a missing key as an empty set. Each
 * set goes to a kind-1 ModeSetterCollector, which passes it to updateModeSet, and
 * distinctUntilChanged skips an equal repeat.
 */
package appfilter.list

import app.settings.PreferenceKeys
import app.settings.dataStore
import com.torteren.hiveproxy.appfilter.AppFilterActivity
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import logging.Logger

suspend fun AppFilterActivity.loadPackages(){
    Logger.log("packages start", "DefaultTag")
    val flow = dataStore.data
        .map { it[PreferenceKeys.accessControllerPackagesKey] ?: emptySet() }
        .distinctUntilChanged()
    val collector = ModeSetterCollector(this, 1)
    flow.collect(collector)
}
