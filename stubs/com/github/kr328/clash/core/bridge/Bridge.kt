// Stand-in for the native proxy core's Bridge: no registry serves the core. It reads the
// config folder's config.yaml, answers proxy groups as JSON, health-checks by timing a TCP
// connect, keeps the selector's choice and counts traffic honestly: no tunnel, so nothing passes.
package com.github.kr328.clash.core.bridge

import java.io.File
import java.net.InetSocketAddress
import java.net.Socket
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

    fun nativeQueryTrafficTotal(): Long = 0L

    fun nativeQueryTrafficNow(): Long = 0L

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
}
