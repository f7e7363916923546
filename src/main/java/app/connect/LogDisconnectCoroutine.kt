/*
 * Logs a DisConnected_Node analytics event for the current node. If the current node name is
 * empty, it falls back to the smart node name.
 */
package app.connect

import analytics.AnalyticsHolder
import app.datastore.DataStoreHelper
import app.settings.PreferenceKeys
import com.google.firebase.analytics.ParametersBuilder

suspend fun LogDisconnectCoroutine(fragment: HomeFragment) {
    var nodeName = DataStoreHelper.readString(
        fragment.requireContext(),
        PreferenceKeys.curNodeNameKey
    )
    if (nodeName.isEmpty()) {
        nodeName = DataStoreHelper.readString(
            fragment.requireContext(),
            PreferenceKeys.smartNodeNameKey
        )
    }
    // If both stored names are empty, nothing is logged.
    if (nodeName.length <= 0) return

    val node = fragment.viewModel.nodeInfoRepository.findNodeByName(nodeName)
    // If no node in the repository matches the name, the event is skipped.
    if (node != null) {
        // Event parameters: node name and address
        val params =
            ParametersBuilder()
        params.param("node_name", node.name)
        params.param("node_ip", node.ip)
        AnalyticsHolder.get().logEvent("DisConnected_Node", params.bundle)
    }
}
