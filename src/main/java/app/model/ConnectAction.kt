/*
 * PopupItemClickListener maps kind 2 to SMART_CONNECT and any other kind to MANUAL_SELECT.
 */
package app.model

/**
 * The two options of the home screen's node popup.
 */
enum class ConnectAction {
    SMART_CONNECT,
    MANUAL_SELECT
}
