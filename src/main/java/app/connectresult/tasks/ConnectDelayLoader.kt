/*
 * Wraps SpeedFormatter.loadDelay as a suspend block, so a caller can pass it straight to
 * withContext.
 */
package app.connectresult.tasks

import app.datastore.SpeedFormatter
import com.torteren.hiveproxy.index.connectresult.ConnectResultActivity
import kotlinx.coroutines.CoroutineScope

class ConnectDelayLoader(private val activity: ConnectResultActivity) : suspend (CoroutineScope) -> Long {
    override suspend fun invoke(scope: CoroutineScope): Long {
        // The scope argument is ignored; the result comes only from the activity.
        return SpeedFormatter.loadDelay(activity)
    }
}
