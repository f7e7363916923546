package app.connect

import androidx.lifecycle.whenResumed
import app.interstitial.InterstitialAdManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun initHomeCoroutine(owner: HomeFragment, homeManagerRef: InterstitialAdManager) {
  // This block is empty; it only hops to Dispatchers.IO and back.
  withContext(Dispatchers.IO) {
  }
  // Show the ad only once the fragment is resumed
  owner.whenResumed {
    repeatHomeCoroutine(owner, homeManagerRef)
  }
}
