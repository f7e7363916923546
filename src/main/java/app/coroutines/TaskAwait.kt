/*
 * Reads a task's outcome at once: its exception if one is set, otherwise its result.
 */
package app.coroutines

import com.google.android.gms.tasks.Task

/** The task's result, or its failure thrown. */
@Suppress("UNCHECKED_CAST")
suspend fun <T> Task<T>.await(): T {
    exception?.let { throw it }
    return result as T
}
