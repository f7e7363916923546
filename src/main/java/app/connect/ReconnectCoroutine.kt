/*
 * Two coroutines of the home screen's bonus flow: one re-runs the click flow, the other waits for
 * the rewarded ad.
 */
package app.connect

import app.interstitial.RewardInterstitialManager
import kotlinx.coroutines.delay

/**
 * The bonus dialog's positive button after the rewarded ad: runs the "+45mins" flow.
 */
suspend fun ReconnectCoroutine(fragment: HomeFragment) {
    HomeClickListener(fragment, 4).startupCoroutine(fragment)
}

/**
 * Checks once a second, at most 15 times, until the rewarded ad is loaded or showing it has
 * failed.
 */
suspend fun LoadNodeCoroutine(vpnHelper: RewardInterstitialManager) {
    for (i in 0 until 15) {
        // The check comes before the sleep, so a ready ad returns at once; after 15 misses the
        // loop returns anyway.
        if (vpnHelper.isShowFailed || vpnHelper.isAdLoaded()) {
            break
        }
        delay(1000L)
    }
}
