// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback: no registry serves the SDK.
package com.google.android.gms.ads

abstract class FullScreenContentCallback {
    open fun onAdClicked() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(p0: AdError) {}
    open fun onAdImpression() {}
    open fun onAdShowedFullScreenContent() {}
}
