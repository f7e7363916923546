/*
 * Bridges a platform OutcomeReceiver to a suspended coroutine: the one result or error the
 * platform reports resumes the continuation this callback was built around.
 */
package outcome

import android.os.OutcomeReceiver
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Resumes the continuation with the platform call's result or error. */
class ContinuationCallback<R : Any>(private val continuation: Continuation<R>) : OutcomeReceiver<R, Exception> {
    /**
     * A continuation can be resumed only once, so a second call to either method on the same
     * instance fails.
     */
    override fun onResult(result: R) = continuation.resume(result)

    override fun onError(error: Exception) = continuation.resumeWithException(error)
}
