/*
 * Long-running home screen coroutines that tie the view model and the labels to DataStore. One
 * passes on the current node name, one counts the remaining time down and one shows it; two small
 * helpers cover smart mode and the result navigation. The count-down writes the key that the label
 * job observes, so the two work as a pair.
 */
package app.connect

import app.datastore.DataStoreHelper
import app.interstitial.AdApplication
import app.settings.PreferenceKeys
import kotlinx.coroutines.delay

/**
 * Passes the stored current node name (empty for smart connection) to the view model, now and
 * on every change.
 */
suspend fun TaskProfile(fragment: HomeFragment) {
    DataStoreHelper.observeString(fragment.requireContext(), PreferenceKeys.curNodeNameKey, "").collect { name ->
        fragment.viewModel.setCurrentNode(name)
    }
}

/**
 * Counts the stored remaining time down by a second each second while the VPN is connected;
 * it stops at zero.
 */
suspend fun TrafficMonitorJob(fragment: HomeFragment) {
    // Never returns on its own; it stops only when its coroutine is cancelled.
    while (true) {
        delay(1000L)
        if (fragment.viewModel.connectionState.value == ConnectionState.CONNECTED) {
            val context = fragment.requireContext()
            val remaining = DataStoreHelper.readLong(context, PreferenceKeys.remainingTimeKey)
            if (remaining > 0L) {
                // maxOf keeps the value from going negative: 400 ms left becomes 0, not -600.
                DataStoreHelper.saveLong(context, PreferenceKeys.remainingTimeKey, maxOf(0L, remaining - 1000L))
            }
        }
    }
}

/**
 * Shows the stored remaining time as hours, minutes and seconds, now and on every change.
 */
suspend fun UpdateDurationLabels(fragment: HomeFragment) {
    DataStoreHelper.observeLong(fragment.requireContext(), PreferenceKeys.remainingTimeKey).collect { mills ->
        val seconds = mills / 1000L
        // 3725000 ms gives 3725 s and shows 01:02:05; hours are not capped at 99.
        fragment.binding.timeText.text = String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }
}

/**
 * Smart connection is shown: a SMART node is picked by weight and stored as the smart node, and
 * its IP becomes the application's.
 */
internal suspend fun HomeFragment.applySelectedNodeJob() {
    // With no SMART node to pick, the stored name and the IP stay unchanged.
    val node = viewModel.pickWeightedNode() ?: return
    DataStoreHelper.saveString(requireContext(), PreferenceKeys.smartNodeNameKey, node.name)
    (requireActivity().application as AdApplication).ipAddress = node.ip
}

/**
 * The end of the connect flow's interstitial: opens the connect result screen.
 */
internal fun HomeFragment.resultNavigation() {
    ConnectLambda(this, 2).onConnectionChanged(false)
}
