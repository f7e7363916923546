/*
 * Logs a fixed line when the Mobile Ads SDK reports that initialization is done; the status it
 * receives is not read.
 */
package app.interstitial

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import logging.Logger

/** Told when the ad SDK has started. */
class FinishTestCoroutine : OnInitializationCompleteListener {
    override fun onInitializationComplete(initializationStatus: InitializationStatus) {
        Logger.log("ads initialized")
    }
}
