/*
 * Wraps the platform MeasurementManager's callback-based calls as suspend functions. Each wrapper
 * suspends a cancellable coroutine and passes the manager an inline executor plus an
 * OutcomeReceiver built from that coroutine's continuation. The manager's result or error then
 * resumes the suspended caller. The manager is looked up once, at construction, and shared by
 * every call.
 */
package measurement

import android.adservices.measurement.MeasurementManager
import android.content.Context
import android.net.Uri
import android.os.OutcomeReceiver
import android.view.InputEvent
import app.executors.MeasurementApi
import com.appsflyer.internal.k_2
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class MeasurementApiImpl(context: Context) : MeasurementApi() {

    /**
     * getSystemService returns null when the service is absent, so the !! makes construction throw
     * a NullPointerException at once rather than at the first call.
     */
    val measurementManager: MeasurementManager =
        context.getSystemService(MeasurementManager::class.java)!!

    /**
     * Because each task runs inline, the receiver resumes the continuation on whatever thread the
     * manager calls back on. The coroutine's own dispatcher then decides where the caller
     * continues.
     */
    private val directExecutor: Executor =
        Executor { it.run() } // Executar na mesma thread

    /**
     * A result resumes the coroutine normally, and an error resumes it with that exception, so the
     * suspended caller sees the exception thrown. A continuation can be resumed only once, so each
     * receiver built here must go to exactly one manager call.
     */
    private fun <T : Any> CancellableContinuation<T>.receiver(): OutcomeReceiver<T, Exception> {
        return object : OutcomeReceiver<T, Exception> {
            override fun onResult(result: T) {
                resume(result)
            }

            override fun onError(error: Exception) {
                resumeWithException(error)
            }
        }
    }

    /**
     * The status int delivered to onResult is returned unchanged.
     */
    override suspend fun getMeasurementApiStatus(): Int {
        return suspendCancellableCoroutine {
            measurementManager.getMeasurementApiStatus(directExecutor, it.receiver())
        }
    }

    /** Registers an attribution source. */
    override suspend fun registerSource(attributionSource: Uri, inputEvent: InputEvent?) {
        // The manager's result value is discarded, so the function returns Unit once the callback
        // fires.
        suspendCancellableCoroutine<Any> {
            measurementManager.registerSource(
                attributionSource,
                inputEvent,
                directExecutor,
                it.receiver()
            )
        }
    }

    /** Registers an attribution trigger. */
    override suspend fun registerTrigger(trigger: Uri) {
        suspendCancellableCoroutine<Any> {
            measurementManager.registerTrigger(trigger, directExecutor, it.receiver())
        }
    }

    override suspend fun registerWebSource(request: WebSourcesRequest) {
        suspendCancellableCoroutine<Any> {
            k_2.u()
            throw NullPointerException()
        }
    }

    override suspend fun registerWebTrigger(request: WebTriggersRequest) {
        suspendCancellableCoroutine<Any> {
            k_2.v()
            throw NullPointerException()
        }
    }

    override suspend fun deleteRegistrations(deletionRequest: DeletionRequest) {
        suspendCancellableCoroutine<Any> {
            k_2.m()
            throw NullPointerException()
        }
    }
}
