/*
 * Maps each Preferences snapshot to the stored remaining-time Long, forwarding defaultTime when
 * the key is absent, so upstream receives exactly one Long per snapshot.
 */
package app.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class TimeLimitCollector(
    private val upstream: FlowCollector<Long>,
    private val remainingTimeKey: Preferences.Key<Long>,
    private val defaultTime: Long,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        upstream.emit(value[remainingTimeKey] ?: defaultTime)
    }
}
