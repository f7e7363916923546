/*
 * Suspends for the activity's whole lifecycle, timing each resumed stretch and logging it as an
 * analytics event.
 */
package app.speedtest

import analytics.AnalyticsHolder
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.torteren.hiveproxy.tool.speedTest.SpeedTestResultActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation

/**
 * Reports each stay on the result screen as a Page_Stay event, from resume to pause. The
 * continuation argument is the callers' compiled-lambda form and is not used.
 */
class ResultLoadJob(
    private val activity: SpeedTestResultActivity,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<Unit>? = null
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Starts the block on every resume and cancels it on every pause; repeatOnLifecycle
        // returns only once the activity is destroyed.
        activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            val start = System.currentTimeMillis()
            try {
                awaitCancellation()
            } finally {
                AnalyticsHolder.get().logEvent("Page_Stay", Bundle().apply {
                    putString("page_name", "Speed_Test_Result")
                    putLong("stay_time_ms", System.currentTimeMillis() - start)
                })
            }
        }
    }
}
