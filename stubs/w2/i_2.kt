// Stand-in for the remote config SDK's fetch step: no registry serves the SDK.
// There is no config server: the fetch brings nothing new and only records when it ran.
package w2

import O4.g_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task

class i_2(val handler: g_2, val minimumFetchIntervalSeconds: Long, val headers: Map<String, String>) :
    Continuation<Any?, Task<Any?>> {
    override fun then(task: Task<out Any?>): Task<Any?> {
        handler.g.a.edit().putLong("last_fetch_time_in_millis", System.currentTimeMillis()).apply()
        return Task(task.result)
    }
}
