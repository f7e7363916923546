/*
 * Lets the list code build a NodeListItem by calling NodeInfo with the fields of a stored node.
 */
package app.nodelist

import app.node.model.NodeSelectMode

/**
 * The node row of the list is NodeListItem; the list code builds it under this name, from the
 * stored node's fields.
 */
typealias NodeInfo = NodeListItem

/**
 * Forwards all ten arguments, in order, to NodeListItem's constructor; isSelect comes first.
 */
operator fun NodeListItem.Companion.invoke(
    isSelect: Boolean,
    ip: String,
    name: String,
    inName: String,
    countryCode: String,
    country: String,
    state: String,
    nodeType: NodeSelectMode,
    latency: Int,
    weight: Int
): NodeInfo = NodeListItem(isSelect, ip, name, inName, countryCode, country, state, nodeType, latency, weight)
