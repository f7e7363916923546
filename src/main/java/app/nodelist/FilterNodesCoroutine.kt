/*
 * Rebuilds the grouped node list with one node marked as current, then hands it to the view model
 * on the main thread. The source is groupedNodes when it is non-empty; otherwise it is a fresh
 * loadGroupedNodes result. For a non-empty name, every group and node is copied, and the flags are
 * set from the name. For an empty name, the source groups pass through unchanged.
 */
package app.nodelist

import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun NodeListViewModel.filterNodesCoroutine(nodeName: String) {
        var sourceTemps: MutableList<CountryNodes> =
            if (groupedNodes.value!!.isEmpty()) {
                loadGroupedNodes().toMutableList()
            } else {
                groupedNodes.value!!.toMutableList()
            }

        Logger.d("source size:"+sourceTemps.size)
    if (nodeName.isNotEmpty()) {
        // Index of the group holding the node; stays -1, selecting no group, when no group holds it
        var nodeIdx = -1
        var found = false
        // The search stops at the first group holding the name. A node with the same name in a
        // later group still gets isSelect below, but its group does not.
        for ((k, group) in sourceTemps.withIndex()) {
            if (found) {
                break
            }
            for (node in group.nodeInfoList) {
                if (node.name == nodeName) {
                    nodeIdx = k
                    found = true
                    break
                }
            }
        }
        val res = sourceTemps.mapIndexed { k, group ->
            val isSelect = k == nodeIdx
            val ng = group.nodeInfoList.map { node ->
                val i = NodeInfo(
                    isSelect = node.name == nodeName ,
                    ip = node.ip,
                    name = node.name,
                    inName = node.inName,
                    countryCode = node.countryCode,
                    country = node.country,
                    state = node.state,
                    nodeType = node.nodeType,
                    latency = node.latency,
                    weight = node.weight
                )
                i
            }.toMutableList()
            CountryNodes(
                country = group.country,
                countryCode = group.countryCode,
                nodeInfoList = ng,
                isSelect = isSelect,
                isExpand = group.isExpand,
                type = group.type
            )
        }
        // LiveData values are set on the main thread, so the update is switched there.
        withContext(Dispatchers.Main) {
            filterNodesIn(res)
        }


    } else {
        withContext(Dispatchers.Main) {
            finishTestCoroutine(sourceTemps)
        }

    }


}
