/*
 * Attaches a suppressed exception, using the reflective superclass path only when the SDK version
 * is known and below 19, and otherwise calling addSuppressed directly.
 */
package app.compat

import app.exception.ThrowableSuppressor

open class LegacySuppressionStrategy : ThrowableSuppressor() {
    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        val sdkVersion = SdkVersionHolder.sdkVersion
        if (sdkVersion != null && sdkVersion < 19) {
            super.addSuppressed(cause, exception)
        } else {
            cause.addSuppressed(exception)
        }
    }
}
