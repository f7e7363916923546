// Stand-in for the Google Mobile Ads SDK's InterstitialAd: no registry serves the SDK.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSimulator
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener

class InterstitialAd private constructor(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    var onPaidEventListener: OnPaidEventListener? = null
    private var shown = false

    /**
     * The activity is ignored, while the SDK presents the ad over it.
     */
    fun show(activity: Activity) {
        AdSimulator.show(shown, fullScreenContentCallback, onPaidEventListener, null)
        shown = true
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: InterstitialAdLoadCallback) {
            AdSimulator.load(adUnitId, loadCallback) { InterstitialAd(adUnitId) }
        }
    }
}
