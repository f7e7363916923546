// Stand-in for the Google Mobile Ads SDK's OnInitializationCompleteListener and
// InitializationStatus: no registry serves the SDK.
package com.google.android.gms.ads.initialization

/** The stand-in has no mediation adapters, so the status only says that start-up finished. */
class InitializationStatus(val adapterStatusMap: Map<String, Any>)

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(initializationStatus: InitializationStatus)
}
