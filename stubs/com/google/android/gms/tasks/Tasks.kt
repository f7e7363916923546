// Stand-in for the Play services Tasks API's Tasks helpers (call, forResult): no registry serves it.
package com.google.android.gms.tasks

import java.util.concurrent.Callable
import java.util.concurrent.Executor

object Tasks {
    /** Runs the callable on the executor; its result or exception finishes the task. */
    @JvmStatic
    fun <T> call(executor: Executor, callable: Callable<T>): Task<T> {
        // This fails unless the executor runs inline, whereas the real Tasks.call completes
        // whenever the executor runs.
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
    fun forResult(result: Any?): Task<Any?> = Task(result)
}
