/*
 * Collects a flow by logging each value with the screen's class name and the kind, e.g.
 * "ConnectResultActivity flag 4: true"; it does nothing else.
 */
package app.interstitial

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

/** Follows a stored flag on a result screen (kind 4 connect, kind 5 disconnect) in the log. */
class StatusAction(private val kind: Int, private val activity: AppCompatActivity) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        Logger.log("${activity.javaClass.simpleName} flag $kind: $value")
    }
}
