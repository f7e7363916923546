/*
 * Adapts flows to typed collectors. The two Preferences subclasses read one key and forward its
 * value or a default. CustomType forwards any value after entering a fixed context without
 * dispatching, which relies on kotlinx.coroutines internals.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.settings

import androidx.datastore.preferences.core.Preferences
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.internal.threadContextElements

sealed class PreferenceFlowCollector<T> : FlowCollector<T> {
    class StringType(
        private val collector: FlowCollector<String>,
        private val key: Preferences.Key<String>,
        private val defaultValue: String,
    ) : PreferenceFlowCollector<Preferences>() {
        override suspend fun emit(value: Preferences) {
            // A missing key forwards defaultValue, so the downstream collector never receives
            // null.
            collector.emit(value[key] ?: defaultValue)
        }
    }

    class StringSetType(
        private val collector: FlowCollector<Set<String>>,
        private val key: Preferences.Key<Set<String>>,
        private val defaultValue: Set<String>,
    ) : PreferenceFlowCollector<Preferences>() {
        override suspend fun emit(value: Preferences) {
            // Same rule for a string set; a stored empty set is forwarded as is, not replaced by
            // the default.
            collector.emit(value[key] ?: defaultValue)
        }
    }

    /** Emits into [collector] inside [emitContext] without dispatching. */
    class CustomType<T>(
        private val collector: FlowCollector<T>,
        private val emitContext: CoroutineContext,
    ) : PreferenceFlowCollector<T>() {
        /**
         * Computed once at construction and passed to every withContextUndispatched call.
         */
        private val countOrElement: Any = threadContextElements(emitContext)
        private val emitRef: suspend (T) -> Unit = { collector.emit(it) }

        override suspend fun emit(value: T) {
            withContextUndispatched(emitContext, value, countOrElement, emitRef)
        }
    }
}
