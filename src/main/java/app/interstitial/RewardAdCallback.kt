/*
 * Receives full-screen events for one rewarded interstitial showing and logs each one. It hands
 * control back to the caller through onShowAdCompleteListener on dismissal or on a failure to
 * show. Once the ad has shown or has failed, it resets the manager's rewardedAd and isShowing,
 * which lets the manager load and show again.
 */
package app.interstitial

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import logging.Logger
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.ParametersBuilder

class RewardAdCallback(
    private val onShowAdCompleteListener: () -> Unit,
    private val rewardManager: RewardInterstitialManager
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        Logger.log("onAdDismissedFullScreenContent", "MyRewardInterstitial")
        onShowAdCompleteListener()
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        Logger.log("onAdFailedToShowFullScreenContent", "MyRewardInterstitial")
        val firebaseAnalytics = rewardManager.analytics
        val message = error.message
        val params = ParametersBuilder()
        params.param("type", "MyRewardInterstitial")
        params.param("message", message)
        firebaseAnalytics.logEvent("AdMobFailedToShow", params.bundle)

        // The caller is released before the state is reset, so it proceeds as if the ad had
        // closed.
        onShowAdCompleteListener()
        rewardManager.rewardedAd = null
        rewardManager.isShowing = false
    }

    override fun onAdImpression() {
        Logger.log("onAdImpression", "MyRewardInterstitial")
    }

    override fun onAdShowedFullScreenContent() {
        Logger.log("onAdShowedFullScreenContent", "MyRewardInterstitial")
        // Clearing rewardedAd while the ad is still on screen makes isAdLoaded false, so loadAd
        // may fetch the next one.
        rewardManager.rewardedAd = null
        rewardManager.isShowing = false
    }

    override fun onAdClicked() {
        Logger.log("onAdClicked", "MyRewardInterstitial")
        val analytics = Firebase.analytics
        val params = ParametersBuilder()
        params.param("ad_unit_name", "InterstitialReward")
        analytics.logEvent("Ad_Click", params.bundle)
    }
}
