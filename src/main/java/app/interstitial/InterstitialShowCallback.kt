package app.interstitial

import analytics.AnalyticsHolder
import android.os.Bundle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.material.datepicker.i_2
import kotlin.jvm.internal.Ref
import logging.DatabaseConfig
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
        DatabaseConfig.logWithTag("onAdClicked", "MyInterstitial")
        val params = i_2(2)
        params.d("ad_unit_name", "Interstitial")
        AnalyticsHolder.get().logEvent("Ad_Click", params.e as Bundle)
    }

    override fun onAdDismissedFullScreenContent() {
        // Called when ad is dismissed.
        DatabaseConfig.logWithTag("onAdDismissedFullScreenContent", "MyInterstitial")
        // Passes true only if onAdShowedFullScreenContent ran first; shownFlag is shared with
        // showAd.
        onComplete?.invoke(shownFlag.element)
        if (reloadOnDismiss) {
            manager.loadAd(activity)
        }
    }

    override fun onAdFailedToShowFullScreenContent(p0: AdError) {
        DatabaseConfig.logWithTag("onAdFailedToShowFullScreenContent", "MyInterstitial")
        val params = i_2(2)
        params.d("type", "MyRewardInterstitial")
        params.d("message", p0.message)
        manager.analytics.logEvent("AdMobFailedToShow", params.e as Bundle)
        // The listener gets false unless showing was already reported; clearing isShowing lets a
        // later showAd call through.
        onComplete?.invoke(shownFlag.element)
        manager.interstitialAd = null
        manager.isShowing = false
    }

    override fun onAdImpression() {
        DatabaseConfig.logWithTag("onAdImpression", "MyInterstitial")
    }

    override fun onAdShowedFullScreenContent() {
        DatabaseConfig.logWithTag("onAdShowedFullScreenContent", "MyInterstitial")
        shownFlag.element = true
        // Dropping the shown ad makes isAdAvailable false; isShowing is cleared on show, not on
        // dismissal.
        manager.interstitialAd = null
        manager.isShowing = false
        // With reloadOnDismiss false, the next ad loads as soon as this one shows; otherwise it
        // loads on dismissal.
        if (!reloadOnDismiss) {
            manager.loadAd(activity)
        }
    }

}
