/*
 * Copies the IP of the selected node into the interstitial manager's placement. It takes the
 * current node name first and uses the smart node name when that is empty.
 */
package app.interstitial

import app.datastore.DataStoreHelper
import app.settings.PreferenceKeys
import com.torteren.hiveproxy.MyApplication
import ui.BaseActivity

/**
 * 插屏广告配置加载器，用于加载插屏广告的配置信息
 */
class RewardAdConfigLoader(
    private val activity: BaseActivity,
    private val rewardManager: InterstitialAdManager
) {

    /**
     * 异步加载节点IP到管理器
     * 策略：优先读取当前正在使用的节点名称；若无，则读取智能代理节点名称。
     */
    suspend fun load() {
        val dataStore = activity
        var name =  DataStoreHelper.readString(dataStore,PreferenceKeys.curNodeNameKey)
        if (name.isEmpty()) {
            name = DataStoreHelper.readString(dataStore,PreferenceKeys.smartNodeNameKey)
        }
        val db = (activity.application as MyApplication).adManager
        val node = db.findByName(name)
        // If no node matches the name, placement keeps its previous value.
        if (node != null) {
            rewardManager.placement = node.ip
        }
    }

}
