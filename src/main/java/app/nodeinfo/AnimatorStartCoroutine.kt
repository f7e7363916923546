/*
 * Pauses a running progress animation and continues it from its current value to 100 through mode
 * 1, but only while the view model's state flag is false.
 */
package app.nodeinfo

import android.animation.ValueAnimator
import logging.Logger
import com.torteren.hiveproxy.open.OpenActivity

suspend fun OpenActivity.startAnimator(animator: ValueAnimator) {

    if (!viewModel.value.state.value!!) {
        animator.pause()
        Logger.log("open start fast=======", "DefaultTag")
        ValueAnimator.ofInt(animator.animatedValue as Int, 100).apply {
            addUpdateListener(ProgressAnimatorUpdateListener(1, this@startAnimator))
            duration = progressDurationSeconds * 1000L
        }.start()
    }
}
