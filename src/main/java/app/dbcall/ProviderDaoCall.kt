/*
 * A Callable that clears node_info with one raw statement; the count of deleted rows is dropped.
 */
package app.dbcall

import app.node.storage.impl.NodeDatabase
import java.util.concurrent.Callable

/**
 * Kind 1 deletes every stored node, so the server lists written after it replace them. The
 * caller runs it in a transaction.
 */
class ProviderDaoCall(private val kind: Int, private val dao: NodeDatabase) : Callable<Unit> {
    override fun call() {
        dao.database.compileStatement("DELETE FROM node_info").executeUpdateDelete()
    }
}
