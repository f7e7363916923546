/*
 * Reads the stored rewarded interstitial ad unit ID from preferences; it suspends, so callers need
 * a coroutine or runBlocking.
 */
package app.interstitial

import app.datastore.DataStoreHelper
import app.prefs.PrefKeys
import ui.BaseActivity

class RewardWarmupCoroutine(private val activity: BaseActivity) {
    /** 读取激励插屏广告单元ID */
    suspend fun load(): String {
        val dataStore = activity
        val cacheKey = PrefKeys.rewardAdConfigKey
        return DataStoreHelper.readString(dataStore,cacheKey)
    }

}
