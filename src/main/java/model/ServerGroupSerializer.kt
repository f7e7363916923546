/*
 * Converts a ServerGroup to and from one JSON object by working on the JSON tree directly, so it
 * only works with kotlinx JSON. The descriptor lists the three fields, but neither method encodes
 * them one by one.
 */
package model

import app.clash.model.ProxyEntry
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * Reads the core's group JSON: {"type": ..., "now": ..., "proxies": [{"name": ..., "delay": ...}]}.
 */
object ServerGroupSerializer : KSerializer<ServerGroup> {
    override val descriptor = buildClassSerialDescriptor("ServerGroup") {
        element<String>("type")
        element<String>("now")
        element<JsonElement>("proxies")
    }

    override fun deserialize(decoder: Decoder): ServerGroup {
        // The cast fails with ClassCastException under any format other than JSON, and getValue
        // throws NoSuchElementException when a key is missing.
        val group = (decoder as JsonDecoder).decodeJsonElement().jsonObject
        // Each proxy needs a name and an integer delay, and a delay that is not a whole number
        // makes int throw. Example: {"name":"A","delay":120} gives ProxyEntry("A", 120).
        val proxies = group.getValue("proxies").jsonArray.map { proxy ->
            ProxyEntry(proxy.jsonObject.getValue("name").jsonPrimitive.content, proxy.jsonObject.getValue("delay").jsonPrimitive.int)
        }
        // valueOf needs the exact enum name, case included, so "URLTest" maps but "urltest" throws
        // IllegalArgumentException.
        return ServerGroup(
            ServerGroupType.valueOf(group.getValue("type").jsonPrimitive.content),
            proxies,
            group.getValue("now").jsonPrimitive.content
        )
    }

    override fun serialize(encoder: Encoder, value: ServerGroup) {
        (encoder as JsonEncoder).encodeJsonElement(buildJsonObject {
            // Written in the same shape that deserialize reads, so a group serialized here decodes
            // back to the same values.
            put("type", value.type.name)
            put("now", value.now)
            putJsonArray("proxies") {
                value.proxies.forEach { proxy ->
                    addJsonObject {
                        put("name", proxy.name)
                        put("delay", proxy.delay)
                    }
                }
            }
        })
    }
}
