package app.executors

import android.net.Uri
import android.view.InputEvent
import measurement2.DeletionRequest
import measurement2.WebSourcesRequest
import measurement2.WebTriggersRequest

/** The AdServices measurement calls, as suspending functions. */
abstract class MeasurementApi {
    abstract suspend fun getMeasurementApiStatus(): Int

    abstract suspend fun registerSource(attributionSource: Uri, inputEvent: InputEvent?)

    abstract suspend fun registerTrigger(trigger: Uri)

    abstract suspend fun registerWebSource(request: WebSourcesRequest)

    abstract suspend fun registerWebTrigger(request: WebTriggersRequest)

    abstract suspend fun deleteRegistrations(deletionRequest: DeletionRequest)
}
