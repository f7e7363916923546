/*
 * Fetches the repository's MANUAL node records for loadGroupedNodes to group.
 */
package app.nodelist

import app.node.model.NodeSelectMode
import app.node.model.NodeInfo as NodeInfoRecord

suspend fun NodeListViewModel.refreshNodesCoroutine(): List<NodeInfoRecord> {

    return nodeInfoRepository.findByType(NodeSelectMode.MANUAL)
}
