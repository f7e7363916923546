/*
 * Acts as a no-argument callback whose effect is chosen by a fixed mode. Even modes move the test
 * to its next phase. Odd modes, and any mode outside 0 to 3, abandon the run by clearing every
 * sample list, resetting the views, toasting an error and offering a retry button.
 */
package app.speedtest

import com.torteren.hiveproxy.tool.speedTest.SpeedTestActivity
import kotlinx.coroutines.launch
import app.coroutine.CoroutineUtils

/**
 * Extending () -> Unit lets an instance be assigned straight to an onCancel or onError slot, as
 * SpeedTestStateHandler does with modes 0 to 3.
 */
class SpeedTestActionLambda(
    private val activity: SpeedTestActivity,
    private val mode: Int
) : () -> Unit {

    fun runAction()  {
        // Mode 0 ends the download step by moving to UPLOADING. Mode 2 ends the upload step by
        // moving to LATENCY_ING.
        when (mode) {
            0 -> {
                activity.viewModel.setPhase(SpeedTestPhase.UPLOADING)
            }
            1 -> {
                // The samples are cleared before resetViews, so a later average starts from an
                // empty run. The toast runs in its own coroutine, so setButtonState does not wait
                // for it.
                activity.downloadSamples.clear()
                activity.uploadSamples.clear()
                activity.pingSamples.clear()
                activity.resetViews()
                CoroutineUtils.scopeOf(activity).launch {
                    errorToastCoroutine(activity)
                }
                activity.viewModel.setButtonState(ButtonState.TRY_AGAIN)
            }
            2 -> {
                activity.viewModel.setPhase(SpeedTestPhase.LATENCY_ING)
            }
            3 -> {
                activity.downloadSamples.clear()
                activity.uploadSamples.clear()
                activity.pingSamples.clear()
                activity.resetViews()
                CoroutineUtils.scopeOf(activity).launch {
                    errorToastCoroutine(activity)
                }
                activity.viewModel.setButtonState(ButtonState.TRY_AGAIN)
            }
            else -> {
                activity.downloadSamples.clear()
                activity.uploadSamples.clear()
                activity.pingSamples.clear()
                activity.resetViews()
                // Any other mode runs the same reset but goes through homeCallback, which shows
                // the same error string.
                CoroutineUtils.scopeOf(activity).launch { homeCallback(activity) }
                activity.viewModel.setButtonState(ButtonState.TRY_AGAIN)
            }
        };
    }

    override fun invoke() {
        runAction()
    }

}
