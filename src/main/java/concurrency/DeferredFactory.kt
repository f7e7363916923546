/*
 * Each call gives a new, uncompleted deferred, so no two native calls share one.
 */
package concurrency

import kotlinx.coroutines.CompletableDeferred

object DeferredFactory {
    /** The deferred the core completes when a native call finishes. */
    fun create() = CompletableDeferred<Unit>()
}
