/*
 * Click listener whose type picks the action: 0 finishes the activity, any other value opens the
 * more menu.
 */
package appfilter.list

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.torteren.hiveproxy.appfilter.AppFilterActivity
import kotlinx.coroutines.launch

class AppFilterClickListener(val activity: AppFilterActivity, val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> activity.finish()
            else -> activity.lifecycleScope.launch {

                // Runs in the activity's lifecycle scope, so it is cancelled if the activity is
                // destroyed first.
                activity.showMoreMenu()

            }

        }
    }
}
