/*
 * Runs one speed-test cycle in order: a health check on the servers group, a reload of the server
 * config under the activity's scheduler lock, storing each proxy's delay, a reload of the node
 * list, and finally marking loading FINISHED.
 */
package app.nodelist

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import com.torteren.hiveproxy.nodelist.NodeListActivity

import app.clash.config.ServerConfigLoader

suspend fun shutdownCoroutine(
    activity: NodeListActivity
) {
    withContext(Dispatchers.IO) {
        serverHealthCheck()
    }
    val serverConfig = activity.scheduler.withLock {
        ServerConfigLoader.loadServers()
    }
    withContext(Dispatchers.IO) {
        testNodes(serverConfig.proxies, activity)
    }
    withContext(Dispatchers.IO) {
        loadNodesCoroutine(activity)
    }
    // By this point execution is back on the caller's context, which must be the main thread for
    // LiveData.value.
    activity.viewModel.loadStatusLiveData.value = LoadStatus.FINISHED
}
