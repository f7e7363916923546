// Stand-in for the Google Mobile Ads SDK's RewardedInterstitialAdLoadCallback: no registry serves
// the SDK.
package com.google.android.gms.ads.rewardedinterstitial

import com.google.android.gms.ads.AdLoadCallback

abstract class RewardedInterstitialAdLoadCallback : AdLoadCallback<RewardedInterstitialAd>()
