/*
 * Sits between a flow and its collector, changing values on the way only when kind is 1.
 */
package adapters

import app.settings.AccessControlMode
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands each value on to [collector]; kind 1 first turns a stored mode name into its
 * AccessControlMode.
 */
class CollectorAdapter(val collector: FlowCollector<Any?>, val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null, non-String or unknown mode name throws here and ends the collection.
        collector.emit(if (kind == 1) AccessControlMode.valueOf(value as String) else value)
    }
}
