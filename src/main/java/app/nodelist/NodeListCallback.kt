/*
 * Acts as a one-argument function whose fixed mode decides how each value is handled. In mode 0
 * the value is a load status that starts or clears the testing animation. In every other mode the
 * value is a node name passed to onSelection. Mode 1 changes the node on the activity's lifecycle
 * scope and then finishes the activity. Other modes toggle the node through the view model on the
 * IO dispatcher.
 */
package app.nodelist

import android.app.Activity
import android.content.Intent

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import com.torteren.hiveproxy.nodelist.NodeListActivity

import app.util.AppUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// mode 0：加载状态回调；1：选择节点；其他：切换国家
class NodeListCallback(
    val activity: NodeListActivity,
    val mode: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                when (value) {
                    // 监听加载状态的变化，若为测速中，则显示动画，若为完成则关闭动画
                    LoadStatus.TESTING -> {
                        // Starts testingAnimation again on each TESTING value; any other status is
                        // ignored.
                        activity.binding.f.startAnimation(activity.testingAnimation)
                    }

                    LoadStatus.FINISHED -> {
                        // 隐藏动画
                        activity.binding.f.clearAnimation()
                    }
                    else -> {}
                }
            }

            1 -> {
                when (value) {
                    else -> {
                        // Modes other than 0 need a non-null String value, or the cast throws.
                        onSelection(value as String)
                    }
                }
            }

            else -> {
                onSelection(value as String)
            }
        }

    }

    private fun onSelection(value: String) {
        when (mode) {
            1 -> {
                // The node change runs on the lifecycle scope, and finish() waits for it, so the
                // destroyed activity's scope does not cut it off.
                activity.lifecycleScope.launch {
                    activity.changeNodeCoroutine(value)
                    activity.finish()
                }
                // 若当前VPN还未启动，则在此时启动
                if (!AppUtils.isVpnConnected(activity)) {
                    // The result is set only when no VPN is connected, telling the caller to
                    // connect; otherwise no result is set here.
                    activity.setResult(Activity.RESULT_OK, Intent().apply {
                        putExtra("needToConnect", true)
                    })
                }
            }
            else -> {
                val viewModel = activity.viewModel
                // Runs on viewModelScope, so the toggle is tied to the view model's life rather
                // than the activity's.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.toggleNodeCoroutine(value)
                }
            }
        }

    }
}
