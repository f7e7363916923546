/*
 * Cancels the fragment's home job, then shows an interstitial with no reload on dismiss, passing
 * result navigation as the trailing callback.
 */
package app.connect

import androidx.appcompat.app.AppCompatActivity
import app.interstitial.InterstitialAdManager
import logging.Logger

internal suspend fun repeatHomeCoroutine(
  owner: HomeFragment,
  homeManagerRef: InterstitialAdManager,
) {
  Logger.log("home repeat to result", "DefaultTag")
  owner.homeJob?.cancel()
  homeManagerRef.showAd(
    activity = owner.requireActivity() as AppCompatActivity,
    reloadOnDismiss = false,
  ) {
    owner.resultNavigation()
  }
}
