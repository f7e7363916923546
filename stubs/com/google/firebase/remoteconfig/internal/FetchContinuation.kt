// Stand-in for the remote config SDK's fetch step: no registry serves the SDK.
// There is no config server: the fetch brings nothing new and only records when it ran.
package com.google.firebase.remoteconfig.internal

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task

class FetchContinuation(val handler: ConfigFetchHandler, val minimumFetchIntervalSeconds: Long, val headers: Map<String, String>) :
    Continuation<Any?, Task<Any?>> {
    override fun then(task: Task<out Any?>): Task<Any?> {
        // The interval and headers are ignored, so no fetch is throttled or sent.
        handler.frcMetadata.frcSharedPrefs.edit().putLong("last_fetch_time_in_millis", System.currentTimeMillis()).apply()
        return Task(task.result)
    }
}
