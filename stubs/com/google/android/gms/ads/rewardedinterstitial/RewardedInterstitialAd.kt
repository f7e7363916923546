// Stand-in for the Google Mobile Ads SDK's RewardedInterstitialAd: no registry serves the SDK.
package com.google.android.gms.ads.rewardedinterstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSimulator
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

class RewardedInterstitialAd private constructor(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    var onPaidEventListener: OnPaidEventListener? = null
    private var shown = false

    /** The viewer earns one reward for watching. */
    fun show(activity: Activity, userEarnedRewardListener: OnUserEarnedRewardListener) {
        AdSimulator.show(shown, fullScreenContentCallback, onPaidEventListener) {
            // The reward is always 1 of type "reward", while the SDK reports the reward set for
            // the ad unit.
            userEarnedRewardListener.onUserEarnedReward(RewardItem(1, "reward"))
        }
        shown = true
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: RewardedInterstitialAdLoadCallback) {
            AdSimulator.load(adUnitId, loadCallback) { RewardedInterstitialAd(adUnitId) }
        }
    }
}
