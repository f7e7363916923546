/*
 * Runs count rounds of a native health check on the group named servers. After each check it
 * reloads the server list and passes the named proxy's delay to the listener, with the round
 * number counted from 1.
 */
package app.speedtest

import app.clash.config.ServerConfigLoader
import com.github.kr328.clash.core.bridge.Bridge
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

suspend fun healthCheckLoop(
    count: Int,
    healthCheckLock: Mutex,
    name: String,
    listener: (Int, Double) -> Unit
) {
    for(i in 0 until count) {
        withContext(Dispatchers.IO) {
            val deferred = CompletableDeferred<Unit>()
            Bridge.nativeHealthCheck(deferred, "servers")
            deferred.await()
        }
        // Loading is serialised with other holders of the same mutex, and the finally releases it
        // even if loading throws.
        healthCheckLock.lock()
        val group = try {
            ServerConfigLoader.loadServers()
        } finally {
            healthCheckLock.unlock()
        }
        withContext(Dispatchers.IO) {
            var b: Boolean = false
            group.proxies.forEach {
                if (it.name.equals(name)) {
                    b = true
                    listener(i+1, it.delay.toDouble())
                }
            }
            // Servers missing from the group are reported with the maximum delay.
            if (!b) listener(i+1, "65535".toDouble())
        }
    }
}
