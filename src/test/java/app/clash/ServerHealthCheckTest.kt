/*
 * Tests serverHealthCheck against two local socks5 proxies written to a temporary config: one on a
 * port with a listening socket and one on a port just freed. The config is loaded through the
 * native Bridge, and the delays are read before and after the check. The test expects a measured
 * delay for the open server, 65535 for the closed one, and the group's current choice left on the
 * first server.
 */
package app.clash

import app.clash.config.ServerConfigLoader
import app.nodelist.serverHealthCheck
import com.github.kr328.clash.core.bridge.Bridge
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class ServerHealthCheckTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun healthCheckTimesEachServerOfTheGroup() = runBlocking {
        val loopback = InetAddress.getByName("127.0.0.1")
        // The open socket stays bound for the whole test, because use closes it only when the
        // block ends.
        ServerSocket(0, 50, loopback).use { open ->
            // A port that was free a moment ago: nothing listens there any more.
            val closedPort = ServerSocket(0, 50, loopback).use { it.localPort }
            File(folder.root, "config.yaml").writeText(
                """
                proxies:
                  - {name: open, type: socks5, server: 127.0.0.1, port: ${open.localPort}}
                  - {name: closed, type: socks5, server: 127.0.0.1, port: $closedPort}
                proxy-groups:
                  - {name: servers, type: select, proxies: [open, closed]}
                """.trimIndent()
            )
            // The test awaits the deferred it hands to nativeLoad, so the reads below follow the
            // load of this config.
            val loaded = CompletableDeferred<Unit>()
            Bridge.nativeLoad(loaded, folder.root.absolutePath)
            loaded.await()

            // Before a check no delay is known.
            assertEquals(listOf(0, 0), ServerConfigLoader.loadServers().proxies.map { it.delay })

            serverHealthCheck()

            val group = ServerConfigLoader.loadServers()
            assertEquals(listOf("open", "closed"), group.proxies.map { it.name })
            // The range 1 until 65535 leaves out both 0 (never checked) and 65535 (the value the
            // closed server gets).
            assertTrue(group.proxies[0].delay in 1 until 65535)
            assertEquals(65535, group.proxies[1].delay)
            assertEquals("open", group.now)
        }
    }
}
