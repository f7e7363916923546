// Stand-in for the remote config SDK's ConfigRealtimeHandler: no registry serves the SDK.
// There is no config server to listen to, so no update ever arrives.
package com.google.firebase.remoteconfig.internal

import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException

class ConfigRealtimeHandler {
    /** Set when realtime updates are disabled after an error. */
    var isRealtimeDisabled = false
    val listeners: MutableSet<ConfigUpdateListener> = LinkedHashSet()

    /** Starts listening when there are listeners and updates are not disabled. */
    fun beginRealtime() {
        if (listeners.isNotEmpty() && !isRealtimeDisabled) {
            // Every listener gets an error at once, where the SDK would open a connection to the
            // config server.
            propagateErrors(FirebaseRemoteConfigException("No realtime config server to connect to."))
        }
    }

    fun propagateErrors(error: FirebaseRemoteConfigException) {
        for (listener in listeners.toList()) listener.onError(error)
    }
}
