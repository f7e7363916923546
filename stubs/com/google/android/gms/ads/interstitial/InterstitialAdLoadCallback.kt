// Stand-in for the Google Mobile Ads SDK's InterstitialAdLoadCallback: no registry serves the SDK.
package com.google.android.gms.ads.interstitial

import com.google.android.gms.ads.AdLoadCallback

abstract class InterstitialAdLoadCallback : AdLoadCallback<InterstitialAd>()
