/*
 * Holds one rewarded interstitial at a time and tracks its loading, showing and age. loadAd starts
 * a request only when none is pending and no fresh ad is held, and logs an Ad_Request event.
 * showAd attaches the paid-event and full-screen callbacks and shows the ad, or calls the
 * completion listener at once when nothing usable is loaded. RewardAdCallback clears rewardedAd
 * and isShowing after the ad shows or fails.
 */
package app.interstitial

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import M2.g_2
import logging.Logger
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import androidx.appcompat.app.AppCompatActivity
import app.ui.ActionCallback
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import android.os.RemoteException
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.Date

class RewardInterstitialManager(val analytics: FirebaseAnalytics) {
    var rewardedAd: RewardedInterstitialAd? = null
    var isLoading = false
    var isShowing = false
    var loadTimeMillis: Long = 0L
    var isShowFailed = false
    var adUnitName: String  = ""

    // A loaded ad counts as expired after ten hours
    fun isAdLoaded(): Boolean {
        // Ten hours is 36,000,000 ms: an ad loaded nine hours ago gives 32,400,000 and still
        // counts as loaded, while at exactly ten hours it expires.
        return rewardedAd != null && (Date().time - loadTimeMillis < 10 * 3600000)
    }

    fun loadAd(activity: AppCompatActivity) {
        if (isLoading || isAdLoaded()) return

        isLoading = true
        val adRequest = AdRequest.Builder().build()
        isShowFailed = false

        // runBlocking holds the calling thread until the warmup load returns; its result is passed
        // as the ad unit id to RewardedInterstitialAd.load.
        val nodeName = runBlocking { RewardWarmupCoroutine(activity).load() }
        val application = activity.getApplication() as AdApplication
        // Reading the lateinit ipAddress throws if it was never set.
        val ip: String = application.ipAddress

        val firebaseAnalytics = Firebase.analytics
        val params = ParametersBuilder()
        params.param("REQUEST_IP", ip)
        params.param("ad_unit_name", "InterstitialReward")
        firebaseAnalytics.logEvent("Ad_Request", params.bundle)
        // The config loader runs on the activity's lifecycle scope and is not awaited before the
        // load request.
        activity.lifecycleScope.launch { RewardAdConfigLoaderTwo(activity, this@RewardInterstitialManager).load() }

        RewardedInterstitialAd.load(activity, nodeName, adRequest, RewardLoadCallback(this@RewardInterstitialManager))
    }

    fun showAd(
        activity: AppCompatActivity,
        onShowAdCompleteListener: () -> Unit,
        onUserEarnedRewardListener: ActionCallback
    ) {
        if (isShowing) return

        // With no fresh ad, or after a failed show, the caller is released immediately.
        if (!(isAdLoaded() && !isShowFailed))
        {
            onShowAdCompleteListener.invoke()
            return
        }
        Logger.log("will show ad.", "DefaultTag")

        // Register the paid event listener on the loaded ad
        val ad = rewardedAd
        if (ad != null) {
            val paidEventListener = ActionCallback(2, activity, this@RewardInterstitialManager)
            try {
                ad.onPaidEventListener = paidEventListener
            } catch (e: RemoteException) {
                g_2.i("#007 Could not call remote method.", e)
            }
        }
        val currentAd = rewardedAd
        if (currentAd != null) {
            currentAd.fullScreenContentCallback = RewardAdCallback(onShowAdCompleteListener, this)
        }

        // Set before show; RewardAdCallback clears it once the ad shows or fails.
        isShowing = true
        if (currentAd != null) {
            currentAd.show(activity, onUserEarnedRewardListener)
        } else {
            Logger.log("The interstitial ad wasn't ready yet.", "MyRewardInterstitial")
        }
    }

}
