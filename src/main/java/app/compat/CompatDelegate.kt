/*
 * Callbacks that report and read whether a state, which may be null, is enabled.
 */
package app.compat

interface CompatDelegate {
    fun onChange(state: CompatState?, enabled: Boolean)

    fun isEnabled(state: CompatState?): Boolean
}
