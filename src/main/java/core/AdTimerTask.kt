/*
 * A suspend function object that keeps the config values as fields and, when run, passes them on
 * in a single call, in constructor order after the application.
 */
package core

import app.init.loadClashConfig
import app.node.model.NodeInfo
import com.torteren.hiveproxy.MyApplication
import kotlinx.coroutines.CoroutineScope

/**
 * Hands the remote config's ad ids, bonus and free intervals, server lists and core config to
 * loadClashConfig, which stores them and loads the core. Intervals are in milliseconds.
 */
class AdTimerTask(
    val application: MyApplication,
    val addTimeInterval: Long,
    val addTimeRewardInterval: Long,
    val interstitialAdId: String,
    val interstitialRewardId: String,
    val avoidAdCacheWaste: Boolean,
    val freeInterval: Long,
    val autoConnectList: List<NodeInfo>,
    val chooseServerList: List<NodeInfo>,
    val serverYaml: String,
    completion: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The arguments are positional and several share a type. Swapping the two Long intervals
        // or the two ad id Strings would still compile but pass the wrong values.
        loadClashConfig(
            application, addTimeInterval, addTimeRewardInterval, interstitialAdId, interstitialRewardId,
            avoidAdCacheWaste, freeInterval, autoConnectList, chooseServerList, serverYaml
        )
    }
}
