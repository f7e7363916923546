/*
 * Bounds an upload session by time: each tick after the first reports zero through onTimeout, and
 * the finish marks the session cancelled and runs its cancel action.
 */
package app.speedtest

import upload.SpeedTestCallbacks
import kotlin.jvm.internal.Ref

class TimeoutWatchdog(private val secondsDummy: Ref.IntRef, private val onTimeout: (Long) -> Unit, private val session: SpeedTestCallbacks, millisInFuture: Long) : CountDownTimer(millisInFuture) {
    /**
     * Setting cancelled ends the loop in uploadProbe.
     */
    override fun onFinish() {
        session.cancelled = true
        session.onCancel?.invoke()
    }
    override fun onTick(millisUntilFinished: Long) {
        // The first tick is skipped, so three ticks report zero only twice.
        secondsDummy.element++
        if (secondsDummy.element > 1)
            onTimeout(0)
    }
}
