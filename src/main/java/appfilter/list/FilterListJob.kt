/*
 * Rebuilds the displayed app list from a loaded list and the current set of selected package
 * names, then passes it to the ViewModel. Each entry is copied with its selected flag recomputed
 * from pkgs. System apps are dropped when the stored show-system setting is off, whatever their
 * selection.
 */
package appfilter.list

import app.datastore.DataStoreHelper
import app.settings.PreferenceKeys
import com.torteren.hiveproxy.appfilter.AppFilterActivity
import compare.LabelComparator
import sort.SelectedComparator

suspend fun AppFilterActivity.filterList(listApps:List<AppInfo>, showSysApp:Boolean,pkgs:Set<String>){
    if (listApps.isEmpty()) {
        return
    }
    val showSystemApps = DataStoreHelper.getBoolean(this, PreferenceKeys.accessControllerSystemAppKey, true)
    // The showSysApp argument only chooses the branch, while filtering follows the stored setting.
    // Once a sorted pass clears visible, later calls with showSysApp false keep the incoming
    // order.
    var apps = if (!visible && !showSysApp) {
        // pkgs 变化时只更新选中状态，不重新排序
        listApps.map {
            AppInfo(
                it.packageName,
                it.icon,
                it.label,
                pkgs.contains(it.packageName),
                it.system
            )
        }
            // 过滤没必要的系统应用
            .filter {
                if (!showSystemApps and it.system) {
                    false
                } else {
                    true
                }
            }.toMutableList()
    } else {
        val secondary = LabelComparator()
        val primary = SelectedComparator(pkgs)
        // Entries are ordered by SelectedComparator over pkgs, and LabelComparator decides ties.
        val combined = primary.then(secondary)
        listApps.map {
            AppInfo(
                it.packageName,
                it.icon,
                it.label,
                pkgs.contains(it.packageName),
                it.system
            )
        }
            .filter {
                if (!showSystemApps and it.system) {
                    false
                } else {
                    true
                }
            }
            .sortedWith(combined)
            .apply { visible = false }
            .toMutableList()
    }
    viewModel.updateList(apps)
}
