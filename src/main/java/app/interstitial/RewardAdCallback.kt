package app.interstitial

import C2.v_2
import Q0.b_2
import app.util.LogUtil
import f4.a_2
import com.google.android.material.datepicker.i_2
import android.os.Bundle

class RewardAdCallback(
    private val onShowAdCompleteListener: () -> Unit,
    private val rewardManager: RewardInterstitialManager
) : v_2() {

    override fun b() {
        LogUtil.log("onAdDismissedFullScreenContent", "MyRewardInterstitial")
        onShowAdCompleteListener()
    }

    /**
     * A failed show still runs the completion listener, then drops the ad so isAdLoaded turns
     * false and loadAd can request a new one.
     */
    override fun c(error: b_2) {
        LogUtil.log("onAdFailedToShowFullScreenContent", "MyRewardInterstitial")
        val firebaseAnalytics = rewardManager.analytics
        val message = error.c as String
        val params = i_2(2)
        params.d("type", "MyRewardInterstitial")
        params.d("message", message)
        firebaseAnalytics.logEvent("AdMobFailedToShow", params.e as Bundle)

        onShowAdCompleteListener()
        rewardManager.rewardedAd = null
        rewardManager.isShowing = false
    }

    override fun d() {
        LogUtil.log("onAdImpression", "MyRewardInterstitial")
    }

    /**
     * The ad is dropped as soon as it shows, so isShowing resets here and not on dismissal.
     */
    override fun e() {
        LogUtil.log("onAdShowedFullScreenContent", "MyRewardInterstitial")
        rewardManager.rewardedAd = null
        rewardManager.isShowing = false
    }

    override fun a() {
        LogUtil.log("onAdClicked", "MyRewardInterstitial")
        val analytics = a_2.a()
        val params = i_2(2)
        params.d("ad_unit_name", "InterstitialReward")
        analytics.logEvent("Ad_Click", params.e as Bundle)
    }
}
