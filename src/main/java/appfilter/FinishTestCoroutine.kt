/*
 * Keeps the app filter's installed apps, visible list, mode and selected packages. The update
 * calls may come from off the main thread, because the live data is posted while the flows are set
 * directly.
 */
package appfilter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.settings.AccessControlMode
import appfilter.list.AppInfo
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The app filter's view model. The stored mode and package set arrive from background collectors,
 * so the live data is posted; the flows hold the latest mode and list for the stats event.
 */
class FinishTestCoroutine : ViewModel() {
    /** The installed apps, set once they are loaded. */
    val source = MutableLiveData<MutableList<AppInfo>>()
    val apps: LiveData<MutableList<AppInfo>> get() = source

    /** The list on screen; empty until the first filtering. */
    val filteredApps = MutableLiveData<List<AppInfo>>(emptyList())
    val modes = MutableLiveData<AccessControlMode>()
    /** The stored set of selected package names. */
    val isIPUpdateEnabled = MutableLiveData<Set<String>>()

    /**
     * Null until the first updateMode call; the list flow stays null until the first updateList
     * call.
     */
    val modeFlow = MutableStateFlow<AccessControlMode?>(null)
    val selectedAppsFlow = MutableStateFlow<List<AppInfo>?>(null)

    fun updateList(list: List<AppInfo>) {
        // The flow changes at once, but the live data only changes when the main thread runs the
        // post; two posts before then deliver only the last one.
        selectedAppsFlow.value = list
        filteredApps.postValue(list)
    }

    fun updateMode(mode: AccessControlMode) {
        modeFlow.value = mode
        modes.postValue(mode)
    }

    fun updateModeSet(packages: Set<String>) {
        isIPUpdateEnabled.postValue(packages)
    }
}
