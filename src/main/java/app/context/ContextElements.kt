/*
 * A serializable holder for coroutine context parts that, when deserialized, is replaced by the
 * single context they combine into.
 */
package app.context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class ContextElements(
    private val elements: Array<CoroutineContext>
) : Serializable {

    /**
     * Folds the parts with plus, starting from EmptyCoroutineContext, so an empty array yields
     * EmptyCoroutineContext.
     */
    private fun readResolve(): Any =
        elements.fold<CoroutineContext, CoroutineContext>(EmptyCoroutineContext) { acc, element -> acc + element }

    private companion object {
        private const val serialVersionUID: Long = 0
    }
}
