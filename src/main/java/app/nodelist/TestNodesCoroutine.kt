/*
 * Copies each proxy's delay into the weight of the stored node with the same name and inserts that
 * node again; proxies that match no node are skipped.
 */
package app.nodelist

import app.db.coroutines.RoomCoroutines
import app.node.storage.InsertNodesTask
import app.node.storage.impl.NodeDatabase

import com.torteren.hiveproxy.nodelist.NodeListActivity

import app.clash.model.ProxyEntry

suspend fun testNodes(
    nodes: List<ProxyEntry>,
    activity: NodeListActivity
) {
    nodes.forEach { testNode ->
        activity.viewModel.repository.findNodeInfoById(testNode.name)?.let { nodeInfo ->
            nodeInfo.weight = testNode.delay
            // The repository's nodeStore must be a NodeDatabase, or the cast throws.
            val nodeDatabase = activity.viewModel.repository.nodeStore as NodeDatabase
            RoomCoroutines.execute(nodeDatabase.database, InsertNodesTask(1, nodeDatabase, nodeInfo))
        }
    }
}
