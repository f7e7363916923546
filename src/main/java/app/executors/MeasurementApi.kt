/*
 * Suspending counterparts of the AdServices measurement manager, with each call supplied by a
 * subclass.
 */
package app.executors

import android.net.Uri
import android.view.InputEvent
import measurement.DeletionRequest
import measurement.WebSourcesRequest
import measurement.WebTriggersRequest

/** The AdServices measurement calls, as suspending functions. */
abstract class MeasurementApi {
    abstract suspend fun getMeasurementApiStatus(): Int

    /**
     * A non-null inputEvent registers a click source; null registers a view source.
     */
    abstract suspend fun registerSource(attributionSource: Uri, inputEvent: InputEvent?)

    abstract suspend fun registerTrigger(trigger: Uri)

    abstract suspend fun registerWebSource(request: WebSourcesRequest)

    abstract suspend fun registerWebTrigger(request: WebTriggersRequest)

    abstract suspend fun deleteRegistrations(deletionRequest: DeletionRequest)
}
