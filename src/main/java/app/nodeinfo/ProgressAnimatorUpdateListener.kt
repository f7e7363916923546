/*
 * Applies each animation frame: for an OpenActivity target it moves the progress view and runs its
 * completion callback at max; otherwise it sets a FadeTarget's alpha.
 */
package app.nodeinfo

import android.animation.ValueAnimator
import app.fade.FadeTarget
import com.torteren.hiveproxy.open.OpenActivity

// Modes 0 and 1 drive the progress bar of the open screen; any other mode fades a view
class ProgressAnimatorUpdateListener (
    private val mode: Int,
    private val target: Any?
): ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(anim: ValueAnimator) {
        when (mode) {
            0, 1 -> {
                val activity = target as OpenActivity
                val animatedValue = anim.animatedValue as Int
                activity.binding.progressView.progress = animatedValue
                // Runs only when a frame equals max exactly, such as 100 from an animator ending
                // at 100 with max 100.
                if (animatedValue == activity.binding.progressView.max) {
                    activity.binding.progressView.competeCallback?.let { it() }
                }
                activity.binding.progressView.invalidate()
            }

            else -> {
                val fadeTarget = target as FadeTarget
                fadeTarget.view.setAlpha(anim.animatedValue as Float)
            }
        }
    }
}
