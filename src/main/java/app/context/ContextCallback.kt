/*
 * Declares a callback that carries a coroutine context and receives a completion result.
 */
package app.context

import kotlin.coroutines.CoroutineContext

interface ContextCallback<in T> {
    val context: CoroutineContext
    fun complete(result: Any?)
}
