/*
 * Loads a rewarded ad, waits for it and shows it, and after it closes may offer a dialog that
 * either loads data or starts the whole flow again. The ad request is sent only when the
 * connection state reports connected. A loading dialog stays up while the coroutine polls for up
 * to 15 seconds. A job launched in the activity's lifecycle scope is stored in
 * activity.resultHelper, and it is cancelled once the ad has been shown or once the fallback toast
 * appears. The dismiss dialog appears only if the BooleanRef given to ActionCallback is true at
 * that point.
 */
package app.connectresult.tasks

import logging.Logger
import app.util.AppConfig
import app.util.ConnectionUtils
import app.coroutines.CoroutineBuilders
import app.countdown.ControlDialogFragment
import app.countdown.LoadingDialogFragment
import app.interstitial.AdApplication
import app.ui.ActionCallback
import app.coroutine.CoroutineUtils
import com.torteren.hiveproxy.R
import com.torteren.hiveproxy.index.connectresult.ConnectResultActivity
import kotlin.jvm.internal.Ref

suspend fun adLoadCoroutine(
    activity: ConnectResultActivity
) {
    val application = activity.application
    val rewardManager = (application as AdApplication).rewardManager!!
    val hasConnection = ConnectionUtils.provider.get(activity).state.isConnected()
    if (hasConnection) {
        rewardManager.loadAd(activity)
    }
    val loadingDialog = LoadingDialogFragment()
    loadingDialog.show(activity.supportFragmentManager, "log")
    // Checks at most 15 times, one second apart. For example, an ad that loads about 3 seconds in
    // ends the loop at the fourth check. The loop also stops as soon as isShowFailed is set.
    var i2 = 15
    while (i2 > 0) {
        i2--
        if (rewardManager.isShowFailed || rewardManager.isAdLoaded()) {
            break
        }
        CoroutineUtils.delay(1000L)
    }
    // The job is saved on the activity so that the show callback and the failure branch can cancel
    // it through resultHelper.
    activity.resultHelper = CoroutineBuilders.launch(
        CoroutineUtils.lifecycleScope(activity)
    ) {
        CoroutineBuilders.runWithLifecycle(activity) {
            loadingDialog.dismiss()
            val isLoaded = rewardManager.isAdLoaded()
            if (isLoaded) {
                // This flag starts as false, is handed to ActionCallback, and is read later to
                // decide whether the control dialog is shown.
                val ref = Ref.BooleanRef()
                rewardManager.showAd(
                    activity,
                    {
                        // This lambda is passed to showAd. It cancels the stored job first, so
                        // nothing else in that job depends on running after it.
                        activity.resultHelper?.cancel(null)
                        if (ref.element) {
                            val dialog = ControlDialogFragment()
                            dialog.onPositive = {
                                dialog.dismiss()
                                val initialValue = ConnectResultActivity.initialValue
                                activity.loadData()
                            }
                            // The negative choice starts adLoadCoroutine again in a new coroutine,
                            // so a fresh ad is requested and waited for.
                            dialog.onNegative = {
                                dialog.dismiss()
                                val initialValue = ConnectResultActivity.initialValue
                                CoroutineBuilders.launch(
                                    CoroutineUtils.lifecycleScope(activity)
                                ) {
                                    adLoadCoroutine(
                                        activity
                                    )
                                }
                            }
                            dialog.show(activity.supportFragmentManager, "log")
                        }
                    },
                    ActionCallback(3, activity, ref)
                )
            } else {
                // Reached when no ad was loaded after polling. The user sees a toast and the job
                // ends without showing anything.
                val mode = AppConfig.mode
                val string = activity.getString(R.string.show)
                Logger.showToast(activity, string)
                activity.resultHelper?.cancel(null)
            }
        }
    }
}
