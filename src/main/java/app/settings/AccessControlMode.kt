/*
 * Modes are stored by constant name, so renaming a constant loses the saved choice.
 */
package app.settings

/**
 * The app filter's mode, stored by name under PreferenceKeys.controllerModeKey: every app, only the
 * selected apps, or every app but the selected ones goes through the VPN.
 */
enum class AccessControlMode {
    ACCEPT_ALL,
    ALLOW,
    DENY
}
