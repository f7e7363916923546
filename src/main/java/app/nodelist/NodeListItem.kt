/*
 * Adds a selection flag to app.node.model.NodeInfo for list rows and passes every other
 * constructor argument to NodeInfo in order.
 */
package app.nodelist

import app.node.model.NodeSelectMode

class NodeListItem(
    val isSelected: Boolean,
    val ip_: String,
    val name_: String,
    val inName_: String,
    val countryCode_: String,
    val country_: String,
    val state_:String,
    val nodeType_: NodeSelectMode,
    val delay: Int,
    val rank: Int
):app.node.model.NodeInfo(ip_, name_, inName_, countryCode_, country_, state_, nodeType_, delay, rank) {
    /**
     * Exposes isSelected under the name isSelect.
     */
    val isSelect: Boolean get() = isSelected
    // The name a row shows and reports when chosen.
    val name2: String get() = name_

    companion object

}
