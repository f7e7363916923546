/*
 * Wraps flowWithLifecycle: collection stops below STARTED and restarts the upstream flow each time
 * STARTED is reached again.
 */
package app.interstitial

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

object FlowUtils {
    /** Collects the flow only while the lifecycle is at least started. */
    fun <T> withLifecycle(flow: Flow<T>, lifecycle: Lifecycle): Flow<T> = flow.flowWithLifecycle(lifecycle)
}
