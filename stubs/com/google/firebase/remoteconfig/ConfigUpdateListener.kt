// Stand-in for the remote config SDK's ConfigUpdateListener: no registry serves the SDK.
package com.google.firebase.remoteconfig

/**
 * Has no onUpdate, unlike the SDK's listener.
 */
interface ConfigUpdateListener {
    fun onError(error: FirebaseRemoteConfigException)
}
