/*
 * Passes calls straight through to kotlinx.coroutines and the lifecycle's whenStarted, with no
 * behaviour of its own.
 */
package app.coroutines

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStarted
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The coroutine builders the screens call: launch, withContext and runs tied to a lifecycle.
 */
object CoroutineBuilders {
    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(block = block)

    /**
     * Runs the block in the given context and returns its result, resuming in the caller's
     * context.
     */
    suspend fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(context, block)

    /** Runs the block once the owner is at least started, suspending while it is not. */
    @Suppress("DEPRECATION")
    suspend fun <T> runWithLifecycle(owner: LifecycleOwner, block: suspend CoroutineScope.() -> T): T =
        owner.whenStarted(block)

    /**
     * The same as runWithLifecycle: the block pauses when the owner drops below STARTED and
     * resumes when it is started again.
     */
    suspend fun <T> runWithActivity(owner: LifecycleOwner, block: suspend CoroutineScope.() -> T): T =
        runWithLifecycle(owner, block)
}
