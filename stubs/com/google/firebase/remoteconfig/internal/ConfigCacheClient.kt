// Stand-in for the remote config SDK's ConfigCacheClient: no registry serves the SDK.
package com.google.firebase.remoteconfig.internal

import com.google.android.gms.tasks.Task

class ConfigCacheClient {
    /**
     * Kept in memory only, while the SDK's cache also stores it in a file.
     */
    @Volatile
    var container: ConfigContainer? = null

    fun put(value: ConfigContainer): Task<ConfigContainer> {
        container = value
        return Task(value)
    }

    /** The cached container, null when none was put. */
    fun get(): Task<ConfigContainer?> = Task(container)
}
