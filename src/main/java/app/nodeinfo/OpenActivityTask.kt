/*
 * Suspending task that passes its activity, together with an ActivityOpenAction built on that
 * activity, to CoroutineBuilders.runWithActivity.
 */
package app.nodeinfo

import app.coroutines.CoroutineBuilders
import com.torteren.hiveproxy.open.OpenActivity
import kotlinx.coroutines.CoroutineScope

class OpenActivityTask(val activity: OpenActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CoroutineBuilders.runWithActivity(activity, ActivityOpenAction(activity))
    }
}
