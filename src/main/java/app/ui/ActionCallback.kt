/*
 * One class serves as both the rewarded ad's paid-event listener and its reward listener, with
 * owner and target cast according to the kind. Each callback launches its work on the owner's
 * lifecycleScope, so nothing runs once that owner is destroyed.
 */
package app.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.connect.HomeFragment
import app.connect.NetworkCheckCoroutine
import app.connectresult.tasks.markFlagCoroutine
import app.interstitial.RewardInterstitialManager
import app.interstitial.logRewardEvent
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.torteren.hiveproxy.index.connectresult.ConnectResultActivity
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Callbacks of the rewarded ad; [kind] selects which one runs. Kind 2 is the paid-event listener
 * (owner: the activity, target: the RewardInterstitialManager); kind 3 (owner: the connect result
 * screen) and kind 4 (owner: the home fragment) add the second bonus time when the reward is
 * earned and then set the flag (target) that the dismiss action reads.
 */
class ActionCallback(
    private val kind: Int,
    private val owner: Any,
    private val target: Any
) : OnPaidEventListener, OnUserEarnedRewardListener {

    override fun onPaidEvent(adValue: AdValue) {
        // The kind is not checked here: any instance used as the paid-event listener needs an
        // AppCompatActivity owner and a RewardInterstitialManager target.
        val activity = owner as AppCompatActivity
        activity.lifecycleScope.launch {
            logRewardEvent(activity, target as RewardInterstitialManager, adValue)
        }
    }

    override fun onUserEarnedReward(rewardItem: RewardItem) {
        // Only kind 3 takes the connect result path; any other kind is handled as the home
        // fragment.
        when (kind) {
            3 -> {
                val activity = owner as ConnectResultActivity
                activity.lifecycleScope.launch { markFlagCoroutine(activity, target as Ref.BooleanRef) }
            }
            else -> {
                val fragment = owner as HomeFragment
                fragment.lifecycleScope.launch { NetworkCheckCoroutine(fragment, target as Ref.BooleanRef) }
            }
        }
    }
}
