// Stand-in for the Play services Tasks API's Tasks helpers (call, forResult): no registry serves it.
package com.google.android.gms.internal.ads

import com.google.android.gms.tasks.Task
import java.util.concurrent.Callable
import java.util.concurrent.Executor

object cw {
    /** Runs the callable on the executor; its result or exception finishes the task. */
    @JvmStatic
    fun <T> c(callable: Callable<T>, executor: Executor): Task<T> {
        var task: Task<T> = Task(null, IllegalStateException("executor did not run the callable"))
        executor.execute {
            task = try {
                Task(callable.call())
            } catch (e: Exception) {
                Task(null, e)
            }
        }
        return task
    }

    @JvmStatic
    fun f(result: Any?): Task<Any?> = Task(result)
}
