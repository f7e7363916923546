// Stand-in for the remote config SDK's FirebaseRemoteConfig: no registry serves the SDK.
// There is no config server: fetches bring nothing new, so the values are the defaults set
// through the defaults cache (RemoteConfigSetup reads them from res/xml/firebase.xml).
package com.google.firebase.remoteconfig

import android.content.Context
import appcontext.AppContextHolder
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHandler
import com.google.firebase.remoteconfig.internal.FetchContinuation
import java.util.concurrent.Executor

class FirebaseRemoteConfig(val context: Context) {
    /**
     * Runs work inline on the calling thread, where the SDK uses background executors; Task and
     * Tasks here complete only with such an executor.
     */
    val executor: Executor = Executor { it.run() }
    val defaultConfigsCache = ConfigCacheClient()
    val fetchHandler = ConfigFetchHandler(context, executor)
    val configRealtimeHandler = ConfigRealtimeHandler()

    /**
     * Only "true" in any case reads as true, while the SDK also accepts values such as "1", "yes"
     * and "on".
     */
    fun getBoolean(key: String): Boolean = getString(key).toBoolean()

    fun getLong(key: String): Long = getString(key).toLongOrNull() ?: 0L

    fun getString(key: String): String = defaultConfigsCache.container?.configs?.optString(key) ?: ""

    /** Activates fetched values; nothing is ever fetched, so nothing changes. */
    fun activate(): Task<Boolean> = Task(false)

    fun fetch(): Task<Any> =
        fetchHandler.fetchedConfigsCache.get().continueWithTask(
            executor,
            FetchContinuation(
                fetchHandler,
                fetchHandler.frcMetadata.frcSharedPrefs.getLong(
                    "minimum_fetch_interval_in_seconds", ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS
                ),
                fetchHandler.customHttpHeaders
            )
        ).onSuccessTask(executor, DropResult())

    companion object {
        private var instance: FirebaseRemoteConfig? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseRemoteConfig {
            val context = AppContextHolder.application
            return instance?.takeIf { it.context === context } ?: FirebaseRemoteConfig(context).also { instance = it }
        }
    }
}
