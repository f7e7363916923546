/*
 * Adds a suppressed exception reflectively, and does nothing when the lookup found no
 * addSuppressed method.
 */
package app.exception

open class ThrowableSuppressor {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        SuppressionReflector.addSuppressedMethod?.invoke(cause, exception)
    }
}
