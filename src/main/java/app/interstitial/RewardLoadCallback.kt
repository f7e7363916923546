/*
 * Receives the outcome of a rewarded interstitial load and writes it into a
 * RewardInterstitialManager. Success stores the ad, clears isLoading and isShowFailed and records
 * loadTimeMillis; failure clears the ad and sets isShowFailed. Each outcome logs Ad_Fill or
 * Ad_NoFill tagged InterstitialReward.
 */
package app.interstitial

import analytics.AnalyticsHolder
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.google.firebase.analytics.ParametersBuilder
import logging.Logger
import java.util.Date

class RewardLoadCallback(private val manager: RewardInterstitialManager)  : RewardedInterstitialAdLoadCallback() {

    override fun onAdLoaded(interstitialAd: RewardedInterstitialAd) {
        // The rewardedAd reference will be null until
        // an ad is loaded.
        Logger.logWithTag("load success", "MyRewardInterstitial")
        manager.rewardedAd = interstitialAd
        manager.isLoading = false
        manager.loadTimeMillis = Date().time
        manager.isShowFailed = false
        val params = ParametersBuilder()
        params.param("ad_unit_name", "InterstitialReward")
        AnalyticsHolder.get().logEvent("Ad_Fill", params.bundle)
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        Logger.logWithTag("load error:" + adError.message, "MyRewardInterstitial")
        manager.rewardedAd = null
        manager.isLoading = false
        manager.isShowFailed = true

        val errorMsg = adError.message
        // 错误信息按100个字符分段上报
        val errorChunks = if (errorMsg.length <= 100) listOf(errorMsg) else errorMsg.chunked(100)

        val builder = ParametersBuilder()
        builder.param("ad_unit_name", "InterstitialReward")

        // The key depends on the chunk count: error_0, error_1 and so on for several chunks and
        // plain error for one, so readers of the event must check both forms.
        if (errorChunks.size > 1) {
            for ((index, errorChunk) in errorChunks.withIndex()) {
                builder.param("error_$index", errorChunk)
            }
        } else {
            for (errorChunk in errorChunks) {
                builder.param("error", errorChunk)
            }
        }
        AnalyticsHolder.get().logEvent("Ad_NoFill", builder.bundle)
    }

}
