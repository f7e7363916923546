/*
 * Polls the ad manager about once per second until it fails or has an ad, or until the
 * caller-shared counter reaches zero.
 */
package app.connect

import app.interstitial.InterstitialAdManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

internal suspend fun pollingCoroutine(counter: Ref.IntRef, managerRef: InterstitialAdManager) {
    // Polling until ad valid or timeout
    while (counter.element > 0) {
        counter.element--
        if (managerRef.isFailed || managerRef.isAdAvailable()) break
        delay(1000)
    }
}
