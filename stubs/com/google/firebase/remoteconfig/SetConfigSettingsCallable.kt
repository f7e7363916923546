// Stand-in for the remote config SDK's setConfigSettings step: no registry serves the SDK.
package com.google.firebase.remoteconfig

import java.util.concurrent.Callable

/** Writes the settings into the config's metadata, where the fetch reads its interval. */
class SetConfigSettingsCallable(val config: FirebaseRemoteConfig, val settings: FirebaseRemoteConfigSettings) : Callable<Any?> {
    override fun call(): Any? {
        config.fetchHandler.frcMetadata.frcSharedPrefs.edit()
            .putLong("fetch_timeout_in_seconds", settings.fetchTimeoutInSeconds)
            .putLong("minimum_fetch_interval_in_seconds", settings.minimumFetchIntervalInSeconds)
            .commit()
        return null
    }
}
