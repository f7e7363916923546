/*
 * Runs the timer's count-down on the looper's thread. Message 1 must first be sent from outside;
 * after that, each handled message schedules the next one.
 */
package app.base

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import app.speedtest.CountDownTimer

/**
 * Drives a CountDownTimer with message 1: a tick every countDownInterval ms until the finish
 * time, then onFinish. A cancelled timer gets neither. kind is the callers' handler kind (2 for the
 * count-down) and is not used.
 */
class CountDownHandler(
    private val timer: CountDownTimer,
    looper: Looper,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        synchronized(timer) {
            if (timer.cancelled) return
            // The time left is read from the clock each time: with 2500 ms left and a 1000 ms
            // interval, ticks come at 2500, 1500 and 500, then the finish.
            val millisLeft = timer.finishTimeMillis - SystemClock.elapsedRealtime()
            if (millisLeft <= 0) {
                timer.onFinish()
            } else {
                timer.onTick(millisLeft)
                sendMessageDelayed(obtainMessage(1), minOf(millisLeft, timer.countDownInterval))
            }
        }
    }
}
