// Stand-in for the Google Mobile Ads SDK's AdLoadCallback: no registry serves the SDK.
package com.google.android.gms.ads

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}
