/*
 * Switches the active node: it finds the currently selected node, looks up the target node by
 * name, logs a Change_Node analytics event with both, then saves the new names and points the
 * native "servers" selector at the target's inName.
 */
package app.nodelist

import android.os.Bundle
import analytics.AnalyticsHolder
import app.datastore.DataStoreHelper
import app.settings.PreferenceKeys
import com.torteren.hiveproxy.nodelist.NodeListActivity
import com.github.kr328.clash.core.bridge.Bridge

suspend fun NodeListActivity.changeNodeCoroutine(countryCode: String) {
    // If no group is selected, n1 is null and the "from" values are logged as the string "null".
    val n1 = if (viewModel.nodeList.value!!.filter { group -> group.isSelect }.isNotEmpty()) {
        // The selected group must contain a selected node, or indexing with [0] throws.
        val curNode = viewModel.nodeList.value!!.filter { group -> group.isSelect }[0].nodeInfoList.filter { node ->
            node.isSelect
        }[0]
        curNode
    } else {
        null
    }
    // Throws if the repository returns null for this name.
    val node2 = viewModel.nodeInfoRepository.findManualByName(countryCode)!!

    AnalyticsHolder.analytics.logEvent(
        "Change_Node",
        Bundle(4).apply {
            putString("from_node_name", n1?.name.toString())
            putString("from_node_ip", n1?.ip.toString())
            putString("to_node_name", node2.name)
            putString("to_node_ip", node2.ip)
        }
    )

    DataStoreHelper.saveString(this, PreferenceKeys.curNodeNameKey, countryCode)
    DataStoreHelper.saveString(this, PreferenceKeys.inNodeNameKey, node2.inName)
    Bridge.nativePatchSelector("servers", node2.inName)
}
