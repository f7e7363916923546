/*
 * Polls the application's referrer flag while the shared counter is positive; if the flag turns
 * true, startAnimator runs on the main thread and polling stops.
 */
package app.nodeinfo

import android.animation.ValueAnimator
import com.torteren.hiveproxy.MyApplication
import com.torteren.hiveproxy.open.OpenActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Checks the application flag every 500 ms while attempts remain
suspend fun OpenActivity.runCountdown(
    remaining: Ref.LongRef,
    animator: ValueAnimator
) {
    while (remaining.element > 0L) {
        if ((application as MyApplication).isReferrerChecked) {
            withContext(Dispatchers.Main) {
                startAnimator(animator)
            }
            return
        }
        // With a starting count of 10, polling gives up after about 5 s.
        remaining.element += -1L
        delay(500L)
    }
}
