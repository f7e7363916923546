/*
 * A single release call; what it frees is left to implementations.
 */
package app.settings

interface SettingsControl {
    fun release()
}
