/*
 * Waits through delayOneSecond, then runs ShowErrorCoroutine inside the fragment's scope with the
 * same reward manager and loading dialog.
 */
package app.connect

import app.countdown.LoadingDialogFragment
import app.coroutine.CoroutineUtils
import app.interstitial.RewardInterstitialManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DelayedLaunchCoroutine(
    vpnHelper: RewardInterstitialManager,
    loadingDialog: LoadingDialogFragment,
    fragment: HomeFragment
) {
    // The wait runs on Dispatchers.IO, so this function suspends without holding the caller's
    // thread.
    withContext(Dispatchers.IO) {
        delayOneSecond()
    }
    // Runs the follow-up on the fragment's lifecycle
    CoroutineUtils.withScope(fragment) {
        ShowErrorCoroutine(vpnHelper, loadingDialog, fragment)
    }
}
