/*
 * Shows the same speed test error toast as errorToastCoroutine, on the main thread, whatever
 * context the caller suspends from.
 */
package app.speedtest

import com.torteren.hiveproxy.tool.speedTest.SpeedTestActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.showToast
import com.torteren.hiveproxy.R

suspend fun homeCallback(activity: SpeedTestActivity)  {
    withContext(Dispatchers.Main) {
        showToast(activity, activity.getString(R.string.speed_test_error))
    }
}
