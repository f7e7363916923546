// Stand-in for the native proxy core's Bridge: no registry serves the core. It reads the
// config folder's config.yaml, answers proxy groups as JSON, health-checks by timing a TCP
// connect and keeps the selector's choice. While the tunnel runs it carries this process's own
// http and https connections, as the tunnel does on a device: a SOCKS5 listener on 127.0.0.1 that
// the default ProxySelector sends them to connects onward directly, copies both ways and counts
// the bytes.
package com.github.kr328.clash.core.bridge

import java.io.DataInputStream
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketAddress
import java.net.URI
import java.util.concurrent.atomic.AtomicLong
import kotlin.concurrent.thread
import kotlinx.coroutines.CompletableDeferred
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import org.yaml.snakeyaml.Yaml

object Bridge {
    private const val CONNECT_TIMEOUT = 3000
    private const val FAILED_DELAY = 65535

    private var proxies: Map<String, Map<*, *>> = emptyMap()
    private var groups: Map<String, Map<*, *>> = emptyMap()
    private val selected = HashMap<String, String>()
    private val delays = HashMap<String, Int>()
    private var tunnel: Tunnel? = null
    /** The last tunnel's counters: they outlast its stop, so a total can be read after it. */
    @Volatile
    private var traffic = Traffic()

    fun nativeLoad(completable: CompletableDeferred<Unit>, path: String) {
        try {
            val config = File(path, "config.yaml").reader().use { Yaml().load<Map<*, *>?>(it) } ?: emptyMap<Any, Any>()
            synchronized(this) {
                proxies = named(config["proxies"])
                groups = named(config["proxy-groups"])
                selected.keys.retainAll(groups.keys)
            }
            completable.complete(Unit)
        } catch (e: Exception) {
            completable.completeExceptionally(e)
        }
    }

    /**
     * The sort argument is ignored, so members keep their config order, whereas the core this
     * imitates orders them by name or delay when asked.
     */
    @Synchronized
    fun nativeQueryGroup(name: String, sort: String): String? {
        val group = groups[name] ?: return null
        val members = members(group)
        return buildJsonObject {
            put("type", groupType(group["type"]))
            put("now", selected[name] ?: members.firstOrNull() ?: "")
            putJsonArray("proxies") {
                members.forEach { member ->
                    addJsonObject {
                        put("name", member)
                        put("type", proxies[member]?.get("type")?.toString() ?: "")
                        put("delay", delays[member] ?: 0)
                    }
                }
            }
        }.toString()
    }

    /**
     * Each delay is the time of one TCP connect, whereas the real core's health check times a
     * request to a test URL through each proxy.
     */
    fun nativeHealthCheck(completable: CompletableDeferred<Unit>, name: String) {
        val targets = synchronized(this) { groups[name]?.let(::members).orEmpty().mapNotNull { proxies[it] } }
        thread(isDaemon = true) {
            targets.map { proxy -> thread(isDaemon = true) { test(proxy) } }.forEach { it.join() }
            completable.complete(Unit)
        }
    }

    @Synchronized
    fun nativePatchSelector(selector: String, name: String): Boolean {
        val group = groups[selector] ?: return false
        if (groupType(group["type"]) != "Selector" || name !in members(group)) return false
        selected[selector] = name
        return true
    }

    /** Starts carrying traffic; [fd] is the VPN's descriptor, whose packets a device's core reads. */
    @Synchronized
    fun nativeStartTun(fd: Int) {
        if (tunnel == null) {
            traffic = Traffic()
            tunnel = Tunnel(traffic)
        }
    }

    @Synchronized
    fun nativeStopTun() {
        tunnel?.close()
        tunnel = null
    }

    /** The bytes carried both ways since the tunnel started. */
    fun nativeQueryTrafficTotal(): Long = traffic.total.get()

    /** The bytes carried both ways in the last second. */
    fun nativeQueryTrafficNow(): Long = traffic.lastSecond()

    private fun test(proxy: Map<*, *>) {
        val start = System.nanoTime()
        val delay = try {
            Socket().use { it.connect(InetSocketAddress(proxy["server"].toString(), proxy["port"].toString().toInt()), CONNECT_TIMEOUT) }
            ((System.nanoTime() - start) / 1_000_000).toInt().coerceIn(1, FAILED_DELAY - 1)
        } catch (e: Exception) {
            FAILED_DELAY
        }
        synchronized(this) { delays[proxy["name"].toString()] = delay }
    }

    private fun named(list: Any?): Map<String, Map<*, *>> =
        (list as? List<*>).orEmpty().filterIsInstance<Map<*, *>>().associateBy { it["name"].toString() }

    private fun members(group: Map<*, *>): List<String> =
        (group["proxies"] as? List<*>).orEmpty().map { it.toString() }

    private fun groupType(type: Any?): String = when (type) {
        "select" -> "Selector"
        "url-test" -> "URLTest"
        "fallback" -> "Fallback"
        "load-balance" -> "LoadBalance"
        else -> "Unknown"
    }

    private class Traffic {
        val total = AtomicLong()
        private val recent = ArrayDeque<LongArray>()

        fun add(bytes: Int) {
            total.addAndGet(bytes.toLong())
            synchronized(recent) {
                recent.addLast(longArrayOf(System.nanoTime(), bytes.toLong()))
                dropOlderThanASecond()
            }
        }

        fun lastSecond(): Long = synchronized(recent) {
            dropOlderThanASecond()
            recent.sumOf { it[1] }
        }

        private fun dropOlderThanASecond() {
            val now = System.nanoTime()
            while (recent.isNotEmpty() && now - recent.first()[0] > 1_000_000_000L) recent.removeFirst()
        }
    }

    /** The SOCKS5 listener and the ProxySelector that sends http and https to it. */
    private class Tunnel(private val traffic: Traffic) : ProxySelector() {
        private val listener = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
        private val proxy = Proxy(Proxy.Type.SOCKS, listener.localSocketAddress)
        private val previous: ProxySelector? = getDefault()

        init {
            setDefault(this)
            thread(isDaemon = true) {
                while (true) {
                    val client = try { listener.accept() } catch (e: IOException) { break }
                    thread(isDaemon = true) {
                        try { relay(client) } catch (e: IOException) { }
                    }
                }
            }
        }

        override fun select(uri: URI): List<Proxy> =
            listOf(if (uri.scheme == "http" || uri.scheme == "https") proxy else Proxy.NO_PROXY)

        override fun connectFailed(uri: URI, address: SocketAddress, error: IOException) {}

        fun close() {
            setDefault(previous)
            listener.close()
        }

        /** One SOCKS5 CONNECT without authentication, then the bytes both ways. */
        private fun relay(client: Socket): Unit = client.use {
            val input = DataInputStream(client.getInputStream())
            val output = client.getOutputStream()
            if (input.read() != 5) return
            input.readFully(ByteArray(input.read()))
            output.write(byteArrayOf(5, 0))
            val request = ByteArray(4).also(input::readFully)
            val host = when (request[3].toInt()) {
                1 -> InetAddress.getByAddress(ByteArray(4).also(input::readFully)).hostAddress
                4 -> InetAddress.getByAddress(ByteArray(16).also(input::readFully)).hostAddress
                else -> String(ByteArray(input.read()).also(input::readFully))
            }
            val port = input.readUnsignedShort()
            Socket(Proxy.NO_PROXY).use { target ->
                try {
                    target.connect(InetSocketAddress(host, port))
                } catch (e: IOException) {
                    output.write(byteArrayOf(5, 1, 0, 1, 0, 0, 0, 0, 0, 0))
                    return
                }
                output.write(byteArrayOf(5, 0, 0, 1, 0, 0, 0, 0, 0, 0))
                val upstream = thread(isDaemon = true) { copy(client, target) }
                copy(target, client)
                upstream.join()
            }
        }

        private fun copy(from: Socket, to: Socket) {
            val buffer = ByteArray(8192)
            try {
                while (true) {
                    val read = from.getInputStream().read(buffer)
                    if (read < 0) break
                    to.getOutputStream().write(buffer, 0, read)
                    traffic.add(read)
                }
                to.shutdownOutput()
            } catch (e: IOException) {
                from.close()
                to.close()
            }
        }
    }
}
