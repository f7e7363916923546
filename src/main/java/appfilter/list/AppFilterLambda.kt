/*
 * One callback class that dispatches on type: 0 handles a filter kind, 1 a mode, 2 an app item,
 * and any other value a set of package names. Each branch casts its argument to the type it
 * expects and hands the work to the activity in a lifecycle-scoped coroutine, with storage and
 * filtering work on Dispatchers.IO.
 */
package appfilter.list

import androidx.lifecycle.lifecycleScope
import app.settings.AccessControlMode as FilterMode
import com.torteren.hiveproxy.appfilter.AppFilterActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppFilterLambda(val activity: AppFilterActivity, val type: Int) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                val item = p1 as app.ui.list.FilterKind
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    // SYSTEM stores true and USER stores false under the system-app key; any other
                    // kind leaves the stored value unchanged.
                    when (item) {
                        app.ui.list.FilterKind.SYSTEM -> {
                            app.datastore.DataStoreHelper.saveBoolean(activity, app.settings.PreferenceKeys.accessControllerSystemAppKey, true)
                        }
                        app.ui.list.FilterKind.USER -> {
                            app.datastore.DataStoreHelper.saveBoolean(activity, app.settings.PreferenceKeys.accessControllerSystemAppKey, false)
                        }
                        else -> {}

                    }
                    val currentApps = activity.viewModel.apps.value!!
                    val currentSelected = app.datastore.DataStoreHelper.readStringSet(activity, app.settings.PreferenceKeys.accessControllerPackagesKey)
                    // Refilters the full app list against the stored selected packages; showSysApp
                    // is always true in this branch.
                    activity.lifecycleScope.launch(Dispatchers.IO) {
                        activity.filterList(currentApps, showSysApp = true, pkgs = currentSelected)
                    }
                }

            }
            1 -> {
                val mode = p1 as FilterMode
                // Uses the lifecycle scope's default main dispatcher, unlike the other branches.
                activity.lifecycleScope.launch {
                    activity.saveMode(mode)
                }

            }
            2 -> {
                val item = p1 as appfilter.list.AppInfo
                activity.lifecycleScope.launch(Dispatchers.IO) { activity.toggleApp(item) }

            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val selectedPackages = p1 as Set<String>?
                val targetApps = activity.viewModel.filteredApps.value!!
                // Filters the currently shown apps when any exist; for example, an empty filtered
                // list falls back to all loaded apps.
                val selectedPackages2 = if (targetApps.size > 0) {
                    targetApps
                } else {
                    activity.viewModel.apps.value!!
                }
                // A null set skips filtering entirely.
                if (selectedPackages != null) {
                    activity.lifecycleScope.launch(Dispatchers.IO) {
                        activity.filterList(selectedPackages2, showSysApp = false, pkgs = selectedPackages)
                    }
                }

            }

        }
    }
}
