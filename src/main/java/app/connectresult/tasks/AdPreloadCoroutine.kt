/*
 * Waits up to 15 seconds for an ad from adHelper and then picks one of three outcomes. If no ad is
 * available and the time since the stored start time is still within the stored timeout, only a
 * toast is shown. If no ad is available and that timeout has passed, the current time is saved,
 * DelayHelper's first event is scheduled, and a timer dialog with a dismiss-only positive button
 * is shown. If an ad is available, a timestamp of 0 is saved and the same event is scheduled on
 * the IO dispatcher, then a timer dialog wired to DialogListener and ShowInterstitialAction is
 * shown. Every branch ends by cancelling the job stored in activity.resultHelper.
 */
package app.connectresult.tasks

import app.interstitial.ShowInterstitialAction
import logging.Logger
import app.datastore.SpeedFormatter
import app.util.AppConfig
import app.util.ConnectionUtils
import app.coroutines.CoroutineBuilders
import app.countdown.LoadingDialogFragment
import app.countdown.TimerDialogFragment
import app.datastore.DataStoreHelper
import app.interstitial.AdApplication
import app.interstitial.DelayHelper
import app.listeners.DialogListener
import app.prefs.PrefKeys
import app.coroutine.CoroutineUtils
import com.torteren.hiveproxy.R
import com.torteren.hiveproxy.index.connectresult.ConnectResultActivity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

suspend fun adPreloadCoroutine(
    activity: ConnectResultActivity
) {
    val application = activity.application
    val adHelper = (application as AdApplication).adHelper!!
    val hasConnection = ConnectionUtils.provider.get(activity).state.isConnected()
    if (hasConnection) {
        adHelper.loadAd(activity)
    }
    val loadingDialog = LoadingDialogFragment()
    loadingDialog.show(activity.supportFragmentManager, "log")
    // This uses the same polling as the ad-load flow: at most 15 checks one second apart, ending
    // early if isFailed is set or an ad becomes available.
    var i2 = 15
    while (i2 > 0) {
        i2--
        if (adHelper.isFailed || adHelper.isAdAvailable()) {
            break
        }
        CoroutineUtils.delay(1000L)
    }
    activity.resultHelper = CoroutineBuilders.launch(
        CoroutineUtils.lifecycleScope(activity)
    ) {
        CoroutineBuilders.runWithLifecycle(activity) {
            loadingDialog.dismiss()
            // The timeout check below only runs when no ad became available during polling.
            if (!adHelper.isAdAvailable()) {
                val adTimeKey = PrefKeys.adTime
                val startTime = DataStoreHelper.readLong(
                    activity,
                    PrefKeys.startTime
                )
                // Both values are in milliseconds. For example, with a start time 60,000 ms ago
                // and a stored timeout of 120,000, elapsed is 60,000, which is at most the
                // timeout, so the toast branch runs.
                val elapsed = System.currentTimeMillis() - startTime
                val timeout = DataStoreHelper.readLong(
                    activity,
                    PrefKeys.timeout
                )
                if (elapsed <= timeout) {
                    val mode = AppConfig.mode
                    val string = activity.getString(R.string.toastMsg)
                    Logger.showToast(activity, string)
                    activity.resultHelper?.cancel(null)
                } else {
                    // Once the timeout has passed, the timer starts without an ad: the current
                    // time is saved as the new timestamp.
                    val timeKey = PrefKeys.adTime
                    val currentTimeMillis = System.currentTimeMillis()
                    SpeedFormatter.saveTimestamp(activity, currentTimeMillis)
                    DelayHelper.instance.scheduleFirstEvent(activity)
                    val timer = TimerDialogFragment()
                    timer.onPositive = { timer.dismiss() }
                    // The negative button of this timer dialog does nothing.
                    timer.onNegative = EmptyAction
                    timer.show(activity.supportFragmentManager, "log")
                    activity.resultHelper?.cancel(null)
                }
            } else {
                val dispatcher: CoroutineDispatcher = Dispatchers.IO
                // The timestamp write and event scheduling run on Dispatchers.IO. Here the
                // timestamp is 0 rather than the current time.
                CoroutineBuilders.withContext(dispatcher) {
                    val timeKey = PrefKeys.adTime
                    SpeedFormatter.saveTimestamp(activity, 0L)
                    DelayHelper.instance.scheduleFirstEvent(activity)
                }
                val timer = TimerDialogFragment()
                timer.onPositive = DialogListener(3, timer, activity)
                timer.onNegative = ShowInterstitialAction(4, activity)
                // This dialog is tagged "logC", while the other dialogs in these flows use "log".
                timer.show(activity.supportFragmentManager, "logC")
                activity.resultHelper?.cancel(null)
            }
        }
    }
}
