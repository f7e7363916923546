/*
 * Follows one interstitial showing and reports its end to the caller of showAd. The shared
 * shownFlag becomes true only when the ad actually appears, and either dismissal or a show failure
 * passes its value to the completion listener. When the ad appears or fails, the manager's cached
 * ad is dropped and isShowing is reset. A new load starts either on show or on dismissal,
 * depending on reloadOnDismiss.
 */
package app.interstitial

import analytics.AnalyticsHolder
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.firebase.analytics.ParametersBuilder
import kotlin.jvm.internal.Ref
import logging.Logger
import ui.BaseActivity

class InterstitialShowCallback(
    private val onComplete: (Boolean) -> Unit,
    private val shownFlag: Ref.BooleanRef,
    private val manager: InterstitialAdManager,
    private val reloadOnDismiss: Boolean,
    private val activity: BaseActivity
) : FullScreenContentCallback() {

    override fun onAdClicked() {
        // Called when a click is recorded for an ad.
        Logger.logWithTag("onAdClicked", "MyInterstitial")
        val params = ParametersBuilder()
        params.param("ad_unit_name", "Interstitial")
        AnalyticsHolder.get().logEvent("Ad_Click", params.bundle)
    }

    override fun onAdDismissedFullScreenContent() {
        // Called when ad is dismissed.
        Logger.logWithTag("onAdDismissedFullScreenContent", "MyInterstitial")
        onComplete?.invoke(shownFlag.element)
        if (reloadOnDismiss) {
            manager.loadAd(activity)
        }
    }

    override fun onAdFailedToShowFullScreenContent(p0: AdError) {
        Logger.logWithTag("onAdFailedToShowFullScreenContent", "MyInterstitial")
        val params = ParametersBuilder()
        params.param("type", "MyRewardInterstitial")
        params.param("message", p0.message)
        manager.analytics.logEvent("AdMobFailedToShow", params.bundle)
        // This callback starts no new load, so the next ad waits for another loadAd call.
        onComplete?.invoke(shownFlag.element)
        manager.interstitialAd = null
        manager.isShowing = false
    }

    override fun onAdImpression() {
        Logger.logWithTag("onAdImpression", "MyInterstitial")
    }

    override fun onAdShowedFullScreenContent() {
        Logger.logWithTag("onAdShowedFullScreenContent", "MyInterstitial")
        shownFlag.element = true
        // Clearing the ad makes isAdAvailable false, so a later showAd loads a new ad instead of
        // reusing this one.
        manager.interstitialAd = null
        manager.isShowing = false
        // With reloadOnDismiss false, the next ad loads as soon as this one shows; otherwise it
        // loads on dismissal.
        if (!reloadOnDismiss) {
            manager.loadAd(activity)
        }
    }

}
