/*
 * Configures a Json builder to skip unknown input keys and leave default-valued properties out of
 * encoded output.
 */
package app.clash.config

import kotlinx.serialization.json.JsonBuilder

internal object JsonDefaultsConfigurer : Function1<JsonBuilder, Unit> {
    override fun invoke(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
        builder.encodeDefaults = false
    }
}
