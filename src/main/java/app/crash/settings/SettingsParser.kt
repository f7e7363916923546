/*
 * One call turns settings JSON, with flag values from the provider, into SettingsData.
 */
package app.crash.settings

import app.settings.FlagValueProvider
import org.json.JSONObject

/** Reads crash reporting settings from their JSON. */
interface SettingsParser {
    fun parseSettings(provider: FlagValueProvider, json: JSONObject): SettingsData
}
