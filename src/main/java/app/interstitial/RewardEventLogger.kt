/*
 * Reports a paid event for the rewarded interstitial, tagged with the IP of the node whose name is
 * stored in preferences.
 */
package app.interstitial

import androidx.appcompat.app.AppCompatActivity
import app.analytics.AdRevenueLogger
import app.datastore.DataStoreHelper
import app.settings.PreferenceKeys
import com.torteren.hiveproxy.MyApplication
import com.google.android.gms.ads.AdValue

suspend fun logRewardEvent(
    activity: AppCompatActivity,
    rewardManager: RewardInterstitialManager,
    rewardInfo: AdValue
) {
    // An empty current node name falls back to the smart node name.
    val nodeName = DataStoreHelper.readString(activity, PreferenceKeys.curNodeNameKey).ifEmpty {
        DataStoreHelper.readString(activity, PreferenceKeys.smartNodeNameKey)
    }

    val app = activity.application as MyApplication
    val node = app.adManager.findByName(nodeName)
    // If no node matches the name, an empty IP is logged.
    val nodeIp = node?.ip.orEmpty()

    AdRevenueLogger.logPaidEvent(
        activity,
        rewardManager.analytics,
        "RewardInterstitial",
        rewardManager.adUnitName,
        nodeIp,
        rewardInfo.valueMicros,
        rewardInfo.currencyCode
    )
}
