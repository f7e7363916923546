/*
 * Fills the connect result screen with the delay and duration values as whole minutes. Both values
 * are read on the IO dispatcher, and the labels are set afterwards in the caller's context.
 */
package app.connectresult.tasks

import com.torteren.hiveproxy.index.connectresult.ConnectResultActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.torteren.hiveproxy.R

class ConnectDurationUpdater(private val activity: ConnectResultActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The loads run one after the other, and the duration read starts only when the delay has
        // returned.
        val delay: Long = withContext(Dispatchers.IO, ConnectDelayLoader(activity))
        val duration: Long = withContext(Dispatchers.IO, ConnectDurationLoader(activity))
        // Both values are stored in milliseconds and shown in whole minutes.
        val delayText = "+ " + delay / 60000L
        val durationText = "+ " + duration / 60000L

        // Integer division drops any part of a minute, so 150000 ms is shown as "+ 2" followed by
        // the minutes unit string.
        activity.binding.resultDelayData.text = StringBuilder(delayText)
            .append(activity.getString(R.string.minutes_unit))
            .toString()

        activity.binding.resultDurationData.text = StringBuilder(durationText)
            .append(activity.getString(R.string.minutes_unit))
            .toString()
    }
}
