// Stand-in for the remote config SDK's ConfigCacheClient: no registry serves the SDK.
package O4

import com.google.android.gms.tasks.Task

class e_2 {
    @Volatile
    var container: d_2? = null

    /** Puts the container into the cache. */
    fun d(value: d_2): Task<d_2> {
        container = value
        return Task(value)
    }

    /** Gets the cached container, null when none was put. */
    fun b(): Task<d_2?> = Task(container)
}
