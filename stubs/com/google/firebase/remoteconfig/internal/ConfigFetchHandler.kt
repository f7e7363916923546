// Stand-in for the remote config SDK's ConfigFetchHandler: no registry serves the SDK.
package com.google.firebase.remoteconfig.internal

import android.content.Context
import java.util.concurrent.Executor

class ConfigFetchHandler(context: Context, val executor: Executor) {
    /** Fetched values; there is no config server, so nothing is ever put here. */
    val fetchedConfigsCache = ConfigCacheClient()
    val frcMetadata = ConfigMetadataClient(context)
    val customHttpHeaders = HashMap<String, String>()

    companion object {
        /** 12 hours. */
        const val DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 43200L
    }
}
