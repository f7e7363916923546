/*
 * A suspend job that hands the configured servers to the view model and starts the download step
 * when at least one server exists.
 */
package app.speedtest

import com.torteren.hiveproxy.tool.speedTest.SpeedTestActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the speed servers from their setting and, when there is one, runs the test. The
 * continuation argument is the callers' compiled-lambda form and is not used.
 */
class SpeedTestRunnerJob(
    private val activity: SpeedTestActivity,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<Unit>? = null
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val servers = SpeedServer.fromSetting()
        // The list is set even when it is empty; in that case the test is not started and the
        // button keeps its current state.
        activity.viewModel.setServers(servers)
        if (servers.isNotEmpty()) {
            activity.viewModel.runTest(SpeedTestPhase.DOWNLOADING)
        }
    }
}
