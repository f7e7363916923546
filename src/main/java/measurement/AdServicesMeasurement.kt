/*
 * Instances come only from fromContext, which returns null below API 30 or below AdServices
 * version 5. Each instance method starts an async job on Dispatchers.Default in a fresh
 * CoroutineScope and converts its Deferred into a ListenableFuture.
 */
package measurement

import adservices.AdServicesInfo
import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.InputEvent
import app.executors.MeasurementApi
import com.google.common.util.concurrent.ListenableFuture
import futures.asListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Exposes the measurement API calls as futures, each one run in its own coroutine.
 */
class AdServicesMeasurement(
  mMeasurementManager: MeasurementApiImpl
) {
  /**
   * The constructor takes the concrete implementation, but the property exposes it only through
   * the MeasurementApi interface.
   */
  val mMeasurementManager: MeasurementApi = mMeasurementManager

  companion object {
    @JvmStatic
    fun fromContext(context: Context): AdServicesMeasurement? {
      // AdServicesInfo.version is only queried on API 30+, and older devices log 0 instead.
      Log.d("MeasurementManager", "AdServicesInfo.version=${if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) AdServicesInfo.version() else 0}")
      // The measurement API needs API 30+ and AdServices version 5 or newer
      val manager =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && AdServicesInfo.version() >= 5) MeasurementApiImpl(context) else null
      // Null from the gate passes straight through, so callers must handle an unavailable API.
      return manager?.let { AdServicesMeasurement(it) }
    }
  }

  /**
   * Each call creates a new scope with no parent job, so the work is tied to no caller lifecycle.
   */
  fun getStatus(): ListenableFuture<Int> = CoroutineScope(Dispatchers.Default)
    .async { return@async mMeasurementManager.getMeasurementApiStatus() }
    .asListenableFuture()

  fun deleteRegistrations(deletionRequest: DeletionRequest): ListenableFuture<Unit> = CoroutineScope(Dispatchers.Default)
    .async { mMeasurementManager.deleteRegistrations(deletionRequest) }
    .asListenableFuture()

  fun registerTrigger(trigger: Uri): ListenableFuture<Unit> = CoroutineScope(Dispatchers.Default)
    .async { mMeasurementManager.registerTrigger(trigger) }
    .asListenableFuture()

  /**
   * inputEvent may be null and is passed to registerSource unchanged.
   */
  fun registerSource(
    attributionSource: Uri,
    inputEvent: InputEvent?
  ): ListenableFuture<Unit> = CoroutineScope(Dispatchers.Default)
    .async { mMeasurementManager.registerSource(attributionSource, inputEvent) }
    .asListenableFuture()

  /**
   * The plural wrapper names map onto the singular registerWebSource and registerWebTrigger calls,
   * and each takes one request object.
   */
  fun registerWebSources(request: WebSourcesRequest): ListenableFuture<Unit> = CoroutineScope(Dispatchers.Default)
    .async { mMeasurementManager.registerWebSource(request) }
    .asListenableFuture()

  fun registerWebTriggers(request: WebTriggersRequest): ListenableFuture<Unit> = CoroutineScope(Dispatchers.Default)
    .async { mMeasurementManager.registerWebTrigger(request) }
    .asListenableFuture()
}
