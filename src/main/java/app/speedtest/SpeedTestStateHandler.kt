/*
 * Reacts to a single callback value whose meaning depends on a fixed mode. Mode 0 restyles the
 * action button from a ButtonState. Modes 1 and 2 take numeric readings from the download and
 * upload runs and hand each one to a main-thread coroutine. Every other mode steps the screen
 * through the test phases. DOWNLOADING starts a download that reports through a mode 1 handler.
 * UPLOADING shows the averaged download and starts an upload probe that reports through a mode 2
 * handler. LATENCY_ING shows both averages. LATENCY_DONE reads the shown texts and the mean ping
 * and submits them. All handlers and action lambdas built from one activity share its sample lists
 * and views.
 */
package app.speedtest

import android.view.View
import upload.SpeedTestCallbacks
import com.torteren.hiveproxy.tool.speedTest.SpeedTestActivity
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.coroutine.CoroutineUtils
import util.formatBitsToMbps
import util.netToLong
import util.parseNet
import com.torteren.hiveproxy.R

/**
 * The mode never changes after construction, so each instance handles a single kind of value for
 * its whole life.
 */
class SpeedTestStateHandler(
    private val activity: SpeedTestActivity,
    private val mode: Int
) : (Any?) -> Unit {

    /**
     * Reached only from the mode 1 and 2 branch, so the else path runs for mode 2. Both paths
     * switch to Main before touching the activity; on the main thread, where the watchdogs report,
     * the reading is stored at once, so an error action that follows clears it.
     */
    fun startCoroutine()  {
        if (mode == 1) {
            CoroutineUtils.scopeOf(activity).launch {
                withContext(Dispatchers.Main.immediate) { dispatchDelayCoroutine(activity) }
            }
        } else {
            CoroutineUtils.scopeOf(activity).launch {
                withContext(Dispatchers.Main.immediate) { finishTestCoroutine(activity) }
            }
        }
    }

    /**
     * The type of p1 must match the mode, or the cast in the chosen branch throws before any view
     * is touched.
     */
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                // A null value, or a state not listed here, leaves the button unchanged.
                when (p1 as ButtonState?) {
                    // START disables the button and gives it the running background, so a second
                    // run cannot start while one is in progress. TRY_AGAIN and RESTART enable the
                    // button again.
                    ButtonState.START -> {
                        activity.binding.actionButton.setText(activity.getString(R.string.speed_action_start))
                        activity.binding.actionButton.isEnabled = false
                        activity.binding.actionButton.setBackgroundResource(R.drawable.bg_action_button_running)
                    }
                    ButtonState.TRY_AGAIN -> {
                        activity.binding.actionButton.setText(activity.getString(R.string.speed_action_try_again))
                        activity.binding.actionButton.isEnabled = true
                        activity.binding.actionButton.setBackgroundResource(R.drawable.bg_action_button)
                    }
                    ButtonState.RESTART -> {
                        activity.binding.actionButton.setText(activity.getString(R.string.speed_action_restart))
                        activity.binding.actionButton.isEnabled = true
                        activity.binding.actionButton.setBackgroundResource(R.drawable.bg_action_button)
                    }
                    else -> {}
                }
            }
            // The download passes its readings to a mode 1 instance and the upload probe passes
            // its readings to a mode 2 instance. p1 must be a Number, or the cast throws.
            1, 2 -> {
                (p1 as Number).toLong()
                startCoroutine()
            }
            else -> {
                // Every mode other than 0, 1 and 2 ends here, and p1 must be a non-null
                // SpeedTestPhase, or the cast throws.
                when (p1 as SpeedTestPhase) {
                    SpeedTestPhase.DOWNLOADING -> {
                        activity.resetViews()
                        activity.binding.actionButton.visibility = View.GONE
                        activity.binding.titleText.text = activity.getString(R.string.speed_title_download)
                        activity.binding.subtitleText.text = activity.getString(R.string.speed_subtitle_testing)
                        activity.binding.resultLayout.visibility = View.VISIBLE
                        // The download runs on IO. Cancelling it advances to UPLOADING through
                        // action mode 0, and a failure resets the test through action mode 1. The
                        // server list must be set and non-empty, or the !! and [0] throw inside
                        // this coroutine.
                        CoroutineUtils.scopeOf(activity).launch(Dispatchers.IO) {
                            val downloader = SpeedDownloader().apply {
                                onCancel = SpeedTestActionLambda(activity, 0)
                                onError = SpeedTestActionLambda(activity, 1)
                            }
                            downloader.download(
                                activity.viewModel.servers.value!![0].host,
                                20,
                                SpeedTestStateHandler(activity, 1)
                            )
                        }
                        // launch does not block, so the spinner starts while the download may
                        // already be running. The numeric value stays hidden until UPLOADING fills
                        // it in.
                        activity.binding.downloadValue.visibility = View.GONE
                        activity.binding.downloadLoading.visibility = View.VISIBLE
                        activity.binding.downloadLoading.startAnimation(activity.loadingAnimation)
                    }
                    // UPLOADING is reached from the download's cancel action, mode 0. It starts
                    // the upload and then shows the finished download figure.
                    SpeedTestPhase.UPLOADING -> {
                        activity.resetViews()
                        activity.binding.actionButton.visibility = View.GONE
                        activity.binding.titleText.text = activity.getString(R.string.speed_title_upload)
                        activity.binding.subtitleText.text = activity.getString(R.string.speed_subtitle_testing)
                        activity.binding.resultLayout.visibility = View.VISIBLE
                        CoroutineUtils.scopeOf(activity).launch {
                            val callbacks = SpeedTestCallbacks().apply {
                                onCancel = SpeedTestActionLambda(activity, 2)
                                onError = SpeedTestActionLambda(activity, 3)
                            }
                            // The host and handler are read on the scope's own dispatcher before
                            // the switch to IO. The same non-null, non-empty server list rule
                            // applies as for the download.
                            val host = activity.viewModel.servers.value!![0].host
                            val handler = SpeedTestStateHandler(activity, 2)
                            withContext(Dispatchers.IO) {
                                uploadProbe(callbacks, 20, host, handler)
                            }
                        }
                        // Each sample is parsed and the results are averaged, then truncated to a
                        // Long. For example, parsed values 1500 and 2501 average to 2000.5, which
                        // becomes 2000. With no samples, average gives NaN, and toLong turns NaN
                        // into 0.
                        val downloadSpeed = formatBitsToMbps(netToLong(activity.downloadSamples.map { parseNet(it) }.average().toLong()))
                        activity.binding.downloadValue.text = downloadSpeed.value
                        activity.binding.downloadUnit.text = "${downloadSpeed.unit}/s"
                        activity.binding.downloadLoading.clearAnimation()
                        activity.binding.downloadLoading.visibility = View.INVISIBLE
                        // The upload value stays hidden behind its spinner until LATENCY_ING
                        // computes it.
                        activity.binding.uploadValue.visibility = View.GONE
                        activity.binding.uploadLoading.visibility = View.VISIBLE
                        activity.binding.uploadLoading.startAnimation(activity.loadingAnimation) // 上传速度动画
                    }
                    // IDLE only resets the views, and it starts no network work.
                    SpeedTestPhase.IDLE -> {
                        activity.resetViews()
                    }
                    // LATENCY_ING is reached from the upload's cancel action, mode 2. It shows
                    // both finished averages and starts the latency spinner.
                    SpeedTestPhase.LATENCY_ING -> {
                        activity.resetViews()
                        activity.binding.actionButton.visibility = View.GONE
                        activity.binding.titleText.text = activity.getString(R.string.speed_title_latency)
                        activity.binding.subtitleText.text = activity.getString(R.string.speed_subtitle_testing)
                        activity.binding.resultLayout.visibility = View.VISIBLE
                        // refreshStatusAction runs in its own coroutine, so the view updates below
                        // do not wait for it.
                        CoroutineUtils.scopeOf(activity).launch { refreshStatusAction(activity) }
                        // Both averages are recomputed from the shared sample lists here, using
                        // the same truncation and empty-list rule as in UPLOADING.
                        val downloadSpeed = formatBitsToMbps(netToLong(activity.downloadSamples.map { parseNet(it) }.average().toLong())) // 延迟动画时获取值
                        activity.binding.downloadValue.text = downloadSpeed.value
                        activity.binding.downloadUnit.text = "${downloadSpeed.unit}/s"
                        activity.binding.downloadLoading.clearAnimation()
                        activity.binding.downloadLoading.visibility = View.INVISIBLE
                        val uploadSpeed = formatBitsToMbps(netToLong(activity.uploadSamples.map { parseNet(it) }.average().toLong())) // 延迟动画时获取值
                        activity.binding.uploadValue.text = uploadSpeed.value
                        activity.binding.uploadUnit.text = "${uploadSpeed.unit}/s"
                        activity.binding.uploadLoading.clearAnimation()
                        activity.binding.uploadLoading.visibility = View.INVISIBLE
                        activity.binding.latencyLoading.visibility = View.VISIBLE
                        activity.binding.latencyLoading.startAnimation(activity.loadingAnimation) // 延迟动画
                        activity.binding.latencyValue.visibility = View.GONE
                    }
                    // The figures are read back from the views, so they are the texts LATENCY_ING
                    // last wrote.
                    SpeedTestPhase.LATENCY_DONE -> {
                        // Value and unit are joined with no space, and only the unit text is
                        // trimmed. For example, a value of 12.3 and a unit of " Mb/s" give
                        // "12.3Mb/s".
                        val str3 = activity.binding.downloadValue.text.toString() + activity.binding.downloadUnit.text.toString().trim()
                        val str4 = activity.binding.uploadValue.text.toString() + activity.binding.uploadUnit.text.toString().trim()
                        // The mean ping is rounded half-up to two decimals. For example, samples
                        // 12 and 15 give 13.5, shown as "13.50". An empty list gives the
                        // speed_ping_none string instead of a number.
                        val str5 = activity.pingSamples.let { if (it.size > 0) { BigDecimal(it.map { it.toDouble() }.average()).setScale(2, RoundingMode.HALF_UP).toString() } else activity.getString(R.string.speed_ping_none) }
                        // Submission runs in a coroutine, so this branch returns without waiting
                        // for it.
                        CoroutineUtils.scopeOf(activity).launch {
                            submitResultsCoroutine(activity, str3, str4, str5)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

}
