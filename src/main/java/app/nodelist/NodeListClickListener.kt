/*
 * Handles the list screen's buttons: action 0 closes the activity, and any other action starts a
 * speed test unless one is already running.
 */
package app.nodelist

import android.view.View

import androidx.lifecycle.lifecycleScope

import com.torteren.hiveproxy.nodelist.NodeListActivity

import kotlinx.coroutines.launch

class NodeListClickListener(
    val activity: NodeListActivity,
    val action: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // 0：返回；其他：开始测速
        when (action) {
            0 -> activity.finish()
            else -> {
                if(activity.viewModel.loadStatus.value != LoadStatus.TESTING) {
                    // Status becomes TESTING before the launch, so a repeated tap fails the guard
                    // above.
                    activity.viewModel.loadStatusLiveData.value = LoadStatus.TESTING
                    activity.lifecycleScope.launch {
                        // shutdownCoroutine sets FINISHED at its end, which lets a later tap start
                        // a new test.
                        shutdownCoroutine(activity)
                    }
                }
            }
        }
    }


}
