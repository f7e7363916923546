/*
 * Reads the stored interstitial ad unit ID from preferences; loadAd calls it through runBlocking
 * to get the ID synchronously.
 */
package app.interstitial

import app.datastore.DataStoreHelper
import app.prefs.PrefKeys
import ui.BaseActivity

class InterstitialWarmupCoroutine(private val activity: BaseActivity) {
    /** 读取插屏广告单元ID */
    suspend fun load(): String {
        val dataStore = activity
        val cacheKey = PrefKeys.adConfigKey
        return DataStoreHelper.readString(dataStore,cacheKey)
    }
}
