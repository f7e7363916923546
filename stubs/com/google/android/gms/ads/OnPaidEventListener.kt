// Stand-in for the Google Mobile Ads SDK's OnPaidEventListener: no registry serves the SDK.
package com.google.android.gms.ads

fun interface OnPaidEventListener {
    fun onPaidEvent(adValue: AdValue)
}
