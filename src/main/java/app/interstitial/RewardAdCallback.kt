package app.interstitial

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import logging.DatabaseConfig as LogUtil
import f4.a_2
import com.google.android.material.datepicker.i_2
import android.os.Bundle

class RewardAdCallback(
    private val onShowAdCompleteListener: () -> Unit,
    private val rewardManager: RewardInterstitialManager
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        LogUtil.log("onAdDismissedFullScreenContent", "MyRewardInterstitial")
        onShowAdCompleteListener()
    }

    /**
     * A failed show still runs the completion listener, then drops the ad so isAdLoaded turns
     * false and loadAd can request a new one.
     */
    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        LogUtil.log("onAdFailedToShowFullScreenContent", "MyRewardInterstitial")
        val firebaseAnalytics = rewardManager.analytics
        val message = error.message
        val params = i_2(2)
        params.d("type", "MyRewardInterstitial")
        params.d("message", message)
        firebaseAnalytics.logEvent("AdMobFailedToShow", params.e as Bundle)

        onShowAdCompleteListener()
        rewardManager.rewardedAd = null
        rewardManager.isShowing = false
    }

    override fun onAdImpression() {
        LogUtil.log("onAdImpression", "MyRewardInterstitial")
    }

    /**
     * The ad is dropped as soon as it shows, so isShowing resets here and not on dismissal.
     */
    override fun onAdShowedFullScreenContent() {
        LogUtil.log("onAdShowedFullScreenContent", "MyRewardInterstitial")
        rewardManager.rewardedAd = null
        rewardManager.isShowing = false
    }

    override fun onAdClicked() {
        LogUtil.log("onAdClicked", "MyRewardInterstitial")
        val analytics = a_2.a()
        val params = i_2(2)
        params.d("ad_unit_name", "InterstitialReward")
        analytics.logEvent("Ad_Click", params.e as Bundle)
    }
}
