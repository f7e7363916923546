/*
 * Bridges a coroutine Deferred to Guava's ListenableFuture through CallbackToFutureAdapter.
 */
package futures

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi

/** A future that completes, fails or is cancelled as the Deferred does. */
@OptIn(ExperimentalCoroutinesApi::class)
fun <T> Deferred<T>.asListenableFuture(): ListenableFuture<T> = CallbackToFutureAdapter.getFuture { completer ->
    invokeOnCompletion { e ->
        when (e) {
            // A null cause means the Deferred finished with a value, so getCompleted does not
            // throw here. The final string is only the future's debug label.
            null -> completer.set(getCompleted())
            is CancellationException -> completer.setCancelled()
            else -> completer.setException(e)
        }
    }
    "Deferred.asListenableFuture"
}
