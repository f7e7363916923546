/*
 * Four states: CONNECTING and DISCONNECTING cover the moves between the two settled ones.
 */
package app.connect

/**
 * The VPN connection as the home screen shows it.
 */
enum class ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    DISCONNECTING
}
