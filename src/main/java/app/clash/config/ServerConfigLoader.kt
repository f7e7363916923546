/*
 * Asks the native bridge for the "servers" group and decodes its JSON reply with
 * ServerGroupSerializer, or builds an empty fallback group when there is no reply.
 */
package app.clash.config

import com.github.kr328.clash.core.bridge.Bridge
import kotlinx.serialization.json.Json
import model.ServerGroup
import model.ServerGroupSerializer
import model.ServerGroupType

object ServerConfigLoader {
    // Not used by loadServers, which decodes with Json.Default.
    private val DEFAULT_FLAGS = Json(builderAction = JsonDefaultsConfigurer)

    fun loadServers(): ServerGroup {
        val nodeInfo = Bridge.nativeQueryGroup("servers", "Default")
        return if (nodeInfo != null) {
            Json.decodeFromString(ServerGroupSerializer, nodeInfo)
        } else {
            // A null reply gives an Unknown-type group with no entries instead of an error.
            ServerGroup(ServerGroupType.Unknown, emptyList(), "")
        }
    }
}
