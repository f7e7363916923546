/*
 * Logs revenue for one paid interstitial event, tagged with the IP of the selected node and the
 * manager's placement; load suspends on preference reads, so it must run inside a coroutine.
 */
package app.interstitial

import app.datastore.DataStoreHelper
import app.settings.PreferenceKeys
import com.torteren.hiveproxy.MyApplication
import com.google.android.gms.ads.AdValue
import app.analytics.AdRevenueLogger
import ui.BaseActivity

class AdValueLogCoroutine(
    private val activity: BaseActivity,
    private val manager: InterstitialAdManager,
    private val adValue: AdValue
) {
    suspend fun load() {
        val dataStore = activity
        var name =  DataStoreHelper.readString(dataStore,PreferenceKeys.curNodeNameKey)
        // An empty current-node name falls back to the smart node name; if no node matches either,
        // the IP is logged as an empty string.
        if (name.isEmpty()) {
            name = DataStoreHelper.readString(dataStore,PreferenceKeys.smartNodeNameKey)
        }
        val db = (activity.application as MyApplication).adManager
        val node = db.findByName(name)
        val current: String = node?.ip ?: ""

        AdRevenueLogger.logPaidEvent(
            activity,
            manager.analytics,
            "Interstitial",
            manager.placement,
            current,
            adValue.valueMicros,
            adValue.currencyCode
        )
    }


}
