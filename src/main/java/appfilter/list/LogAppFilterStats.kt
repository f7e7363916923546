/*
 * Sends one App_Filter analytics event that describes the current filter setup: the mode as a
 * short label, whether system apps are shown, and how many listed apps are selected. It reads the
 * mode and the list from the ViewModel's current flow values and does nothing while either is
 * null.
 */
package appfilter.list

import analytics.AnalyticsHolder as Analytics
import android.os.Bundle
import app.datastore.DataStoreHelper
import app.settings.AccessControlMode
import app.settings.PreferenceKeys
import com.torteren.hiveproxy.appfilter.AppFilterActivity

suspend fun AppFilterActivity.logAppFilterStats() {
    val mode = viewModel.modeFlow.value
    val apps = viewModel.selectedAppsFlow.value
    if (mode == null || apps == null) return

    // 当前系统应用显示状态
    val showSystemApps = DataStoreHelper.getBoolean(this, PreferenceKeys.accessControllerSystemAppKey, true)
    // 统计选中的应用数量
    val selectedCount = apps.count { it.selected }

    // 记录模式
    when (mode) {
        // Each branch maps the enum to its event label in a local that shadows mode: all for
        // ACCEPT_ALL, select for ALLOW and exclude for DENY. For ALLOW with three selected apps
        // and system apps hidden, the bundle holds select, hide and 3.
        AccessControlMode.ACCEPT_ALL -> {
            val mode = "all"
            Analytics.global().apply {
                val param = Bundle().apply {
                    putString("proxy_method",mode)
                    putString("show_system_result", if (showSystemApps) "show" else "hide")
                    putLong("app_count", selectedCount.toLong())
                }
                logEvent("App_Filter", param)
            }
        }
        AccessControlMode.ALLOW -> {
            val mode = "select"
            Analytics.global().apply {
                val param = Bundle().apply {
                    putString("proxy_method",mode)
                    putString("show_system_result", if (showSystemApps) "show" else "hide")
                    putLong("app_count", selectedCount.toLong())
                }
                logEvent("App_Filter",param)
            }
        }
        AccessControlMode.DENY -> {
            val mode = "exclude"
            Analytics.global().apply {
                val param = Bundle().apply {
                    putString("proxy_method",mode)
                    putString("show_system_result", if (showSystemApps) "show" else "hide")
                    putLong("app_count", selectedCount.toLong())
                }
                logEvent("App_Filter", param)
            }
        }
    }
}
