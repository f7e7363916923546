package appfilter.list

import app.settings.AccessControlMode
import com.torteren.hiveproxy.appfilter.AppFilterActivity
import kotlinx.coroutines.flow.FlowCollector

/**
 * 一个通用的收集器实例，用于接收不同类型的状态变更事件并更新 ViewModel。
 *
 * - 若 [kind] = 0，表示接收访问控制模式 [AccessControlMode]
 *   并调用 ViewModel 的 updateMode；
 * - 若 [kind] = 1，表示接收已选应用包名集合（Set<String>）
 *   并调用 ViewModel 的 updateModeSet。
 */
class ModeSetterCollector(
    val activity: AppFilterActivity,
    val kind: Int
) : FlowCollector<Any?> {
    /**
     * The element type of the set is not checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // Kind 0 expects an AccessControlMode and any other kind a Set<String>. A null or wrongly
        // typed value throws at the cast.
        if (kind == 0) {
            activity.viewModel.updateMode(value as AccessControlMode)
        } else {
            activity.viewModel.updateModeSet(value as Set<String>)
        }
    }
}
