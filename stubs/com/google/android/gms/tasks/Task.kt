// Stand-in for the Play services Tasks API's Task: no registry serves it.
// A task here is finished when it is made; continuations and listeners run at once.
package com.google.android.gms.tasks

import java.util.concurrent.Executor

class Task<T>(val result: T?, val exception: Exception? = null) {
    val isSuccessful: Boolean
        get() = exception == null

    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
        listener.onComplete(this)
        return this
    }

    /** The continuation gets this task, failed or not. */
    fun <R> continueWithTask(executor: Executor, continuation: Continuation<T, Task<R>>): Task<R> =
        run(executor) { continuation.then(this) }

    /** A failure is passed on without running the continuation. */
    fun <R> onSuccessTask(executor: Executor, continuation: SuccessContinuation<T, R>): Task<R> =
        if (exception != null) Task(null, exception) else run(executor) { continuation.then(result) }

    private fun <R> run(executor: Executor, block: () -> Task<R>): Task<R> {
        // Unless the executor runs the block before execute returns, this failure is what comes
        // back, whereas the Tasks API completes the task whenever the executor runs.
        var next: Task<R> = Task(null, IllegalStateException("executor did not run the continuation"))
        executor.execute {
            next = try {
                block()
            } catch (e: Exception) {
                Task(null, e)
            }
        }
        return next
    }
}

fun interface Continuation<in T, R> {
    fun then(task: Task<out T>): R
}

fun interface SuccessContinuation<in T, R> {
    fun then(result: T?): Task<R>
}
