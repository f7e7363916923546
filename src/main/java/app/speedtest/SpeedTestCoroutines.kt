/*
 * Suspend wrappers that run the screen's compiled coroutine classes as blocks inside
 * coroutineScope, so each call returns only after its block and any children have finished. Also
 * holds the latency step, which feeds the health-check delays into progress updates.
 */
package app.speedtest

import androidx.lifecycle.lifecycleScope
import app.clash.config.ServerConfigLoader
import com.torteren.hiveproxy.tool.speedTest.SpeedTestActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

/** The Java coroutine classes are compiled suspend lambdas: this lets launch and invoke take them. */
@Suppress("UNCHECKED_CAST")
internal fun Function2<*, *, *>.asBlock() = this as suspend CoroutineScope.() -> Unit

/** Shows and stores one download reading. */
suspend fun dispatchDelayCoroutine(activity: SpeedTestActivity) =
    coroutineScope { UpdateTrafficCoroutine(activity, null).asBlock()(this) }

/** Shows and stores one upload reading. */
suspend fun finishTestCoroutine(activity: SpeedTestActivity) =
    coroutineScope { UpdateSpeedSampleCoroutine(activity, null).asBlock()(this) }

/** Opens the result screen with the three averages and closes the test screen. */
suspend fun submitResultsCoroutine(activity: SpeedTestActivity, avgDownload: String, avgUpload: String, avgPing: String) =
    coroutineScope { ShowResultCoroutine(activity, avgDownload, avgUpload, avgPing, null).asBlock()(this) }

/**
 * The latency step: three health checks of the core's servers group, each delay of the node in
 * use shown and stored; the third ends the test.
 */
suspend fun refreshStatusAction(activity: SpeedTestActivity) {
    // The same mutex the view model exposes; it is held only while the server group is read.
    val lock = activity.viewModel.healthCheckLock
    // now names the group's node in use; the lock is released before the loop starts.
    val name = lock.withLock { ServerConfigLoader.loadServers() }.now
    // Each step's delay goes to UpdateProgressCoroutine on the activity's lifecycleScope, so the
    // updates stop once the activity is destroyed.
    healthCheckLoop(3, lock, name) { step, delay ->
        activity.lifecycleScope.launch(block = UpdateProgressCoroutine(activity, delay, step, null).asBlock())
    }
}
