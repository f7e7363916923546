/*
 * Receives the outcome of an interstitial load started by InterstitialAdManager.loadAd and writes
 * it into the manager. Success stores the ad, clears the loading and failed flags and stamps the
 * load time; failure drops any ad and marks the manager failed. Each outcome also logs a fill or
 * no-fill analytics event.
 */
package app.interstitial

import analytics.AnalyticsHolder
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.firebase.analytics.ParametersBuilder
import logging.Logger
import java.util.Date

class InterstitialLoadCallback(private val manager: InterstitialAdManager)  : InterstitialAdLoadCallback() {
    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        // The interstitialAd reference will be null until
        // an ad is loaded.
        Logger.logWithTag("load success", "MyInterstitial")
        manager.interstitialAd = interstitialAd
        manager.isLoading = false
        // This timestamp starts the validity window that isAdAvailable checks.
        manager.loadTime = Date().time
        manager.isFailed = false
        val params = ParametersBuilder()
        params.param("ad_unit_name", "Interstitial")
        AnalyticsHolder.get().logEvent("Ad_Fill", params.bundle)
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        Logger.logWithTag("load error:" + adError.message, "MyInterstitial")
        manager.interstitialAd = null
        manager.isLoading = false
        manager.isFailed = true

        val errorMsg = adError.message
        // 错误信息按100个字符分段上报
        val errorChunks = if (errorMsg.length <= 100) listOf(errorMsg) else errorMsg.chunked(100)

        val builder = ParametersBuilder()
        builder.param("ad_unit_name", "Interstitial")

        // Several chunks go under error_0, error_1 and so on; a single chunk goes under the plain
        // error key.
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
