/*
 * Stores nodes through NodeDatabase's insert adapter in one Room transaction, so a batch is
 * written whole or not at all.
 */
package app.node.storage

import app.node.model.NodeInfo
import app.node.storage.impl.NodeDatabase
import java.util.concurrent.Callable

/** Writes nodes in one transaction: kind 0 an array of nodes, kind 1 a single node. */
class InsertNodesTask(
    private val kind: Int,
    private val dao: NodeDatabase,
    private val nodes: Any
) : Callable<Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun call() {
        dao.database.beginTransaction()
        try {
            // Kind 0 needs an Array of NodeInfo and any other kind a single NodeInfo; on a
            // mismatch the cast throws, setTransactionSuccessful is skipped, and endTransaction
            // rolls back.
            if (kind == 0) {
                dao.insertionAdapterOfNodeInfo.insert(nodes as Array<out NodeInfo>)
            } else {
                dao.insertionAdapterOfNodeInfo.insert(nodes as NodeInfo)
            }
            dao.database.setTransactionSuccessful()
        } finally {
            dao.database.endTransaction()
        }
    }
}
