/*
 * Thin wrappers, so callers get lifecycle scopes, launches and delays through one object.
 */
package app.coroutine

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Small entry points into kotlinx.coroutines and the lifecycle scopes.
 */
object CoroutineUtils {
    /** Throws the failure a resumed coroutine was given; a plain result passes. */
    @JvmStatic
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    fun throwOnFailure(result: Any?) {
        // Result.Failure is the internal box that a failed Result holds, and the suppressions let
        // this code see it. A plain value, null included, returns normally.
        if (result is Result.Failure) throw result.exception
    }

    fun lifecycleScope(owner: LifecycleOwner): CoroutineScope = owner.lifecycleScope

    /**
     * The same scope as lifecycleScope, under a second name.
     */
    fun scopeOf(owner: LifecycleOwner): CoroutineScope = owner.lifecycleScope

    /** Launches the block in the owner's lifecycle scope. */
    fun withScope(owner: LifecycleOwner, block: suspend CoroutineScope.() -> Unit): Job =
        owner.lifecycleScope.launch(block = block)

    suspend fun delay(timeMillis: Long) = kotlinx.coroutines.delay(timeMillis)
}
