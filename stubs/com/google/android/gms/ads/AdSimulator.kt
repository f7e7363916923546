// Stand-in for the Google Mobile Ads SDK's ad serving: no registry serves the SDK, and no ad
// server is reached. A load answers on the main thread at once; a show runs the full-screen
// events in the SDK's order and pays each impression.
package com.google.android.gms.ads

import android.os.Handler
import android.os.Looper

internal object AdSimulator {
    const val DOMAIN = "com.google.android.gms.ads"
    const val ERROR_INVALID_REQUEST = 1
    const val ERROR_ALREADY_SHOWN = 3
    /** What one impression earns: 0.002 USD. */
    const val PRICE_MICROS = 2_000L
    const val CURRENCY = "USD"
    /** How long a shown ad stays on screen before it is dismissed. */
    const val DISPLAY_MILLIS = 1_000L

    private val main = Handler(Looper.getMainLooper())

    /** A blank unit id fails like an invalid request; any other id fills. */
    fun <T> load(adUnitId: String, callback: AdLoadCallback<T>, create: () -> T) {
        main.post {
            if (adUnitId.isBlank()) {
                callback.onAdFailedToLoad(LoadAdError(ERROR_INVALID_REQUEST, "Invalid request: the ad unit ID is empty.", DOMAIN))
            } else {
                callback.onAdLoaded(create())
            }
        }
    }

    /** Shown, impression, paid, the reward if any, and after [DISPLAY_MILLIS] dismissed. */
    fun show(
        alreadyShown: Boolean,
        callback: FullScreenContentCallback?,
        paid: OnPaidEventListener?,
        reward: (() -> Unit)?
    ) {
        if (alreadyShown) {
            callback?.onAdFailedToShowFullScreenContent(AdError(ERROR_ALREADY_SHOWN, "The ad has already been shown.", DOMAIN))
            return
        }
        callback?.onAdShowedFullScreenContent()
        callback?.onAdImpression()
        paid?.onPaidEvent(AdValue(PRICE_MICROS, CURRENCY))
        reward?.invoke()
        // Unlike the SDK, where the ad closes when the user dismisses it, dismissal here comes
        // from a fixed timer, and onAdClicked is never called.
        main.postDelayed({ callback?.onAdDismissedFullScreenContent() }, DISPLAY_MILLIS)
    }
}
