/*
 * Runs reads and writes on the node_info table through the Room database behind the DAO. Each call
 * binds its arguments to an SqlQuery and hands it, with a NodeInfoQuery or insert task, to
 * RoomCoroutines. Every method casts the DAO to NodeDatabase, so any other NodeInfoDao
 * implementation makes them throw ClassCastException. The first argument of SqlQuery.obtain always
 * equals the number of ? placeholders in its statement, so both must change together.
 */
package app.node.dao

import android.os.CancellationSignal
import app.db.core.SqlQuery
import app.db.coroutines.RoomCoroutines
import app.node.model.NodeInfo
import app.node.model.NodeSelectMode
import app.node.storage.InsertNodesTask
import app.node.storage.NodeInfoDao
import app.node.storage.NodeInfoQuery
import app.node.storage.impl.NodeDatabase

class NodeInfoRepository(val dao: NodeInfoDao) {
    suspend fun insertAll(vararg nodeInfos: NodeInfo) {
        // The insert task gets its own copy of the array rather than the caller's.
        val nodes = nodeInfos.copyOf()
        val database = dao as NodeDatabase
        RoomCoroutines.execute(database.roomDatabase, InsertNodesTask(0, database, nodes))
    }

    suspend fun findManualByName(name: String): NodeInfo? {
        val type = NodeSelectMode.MANUAL
        val database = dao as NodeDatabase
        // node_type is compared with the enum constant's name string, so renaming a NodeSelectMode
        // constant stops matches with rows stored under the old name.
        val query = SqlQuery.obtain(2, "select * from node_info where name =? and node_type=?")
        query.bindString(1, name)
        query.bindString(2, type.name)
        return RoomCoroutines.executeQuery(database.roomDatabase, CancellationSignal(), NodeInfoQuery(database, query, 2))
    }

    suspend fun findByName(name: String): NodeInfo? {
        val database = dao as NodeDatabase
        val query = SqlQuery.obtain(1, "select * from node_info where name =?")
        query.bindString(1, name)
        return RoomCoroutines.executeQuery(database.roomDatabase, CancellationSignal(), NodeInfoQuery(database, query, 4))
    }

    suspend fun findByType(type: NodeSelectMode): List<NodeInfo> {
        val database = dao as NodeDatabase
        val query = SqlQuery.obtain(1, "select * from node_info where node_type = ?")
        query.bindString(1, type.name)
        return RoomCoroutines.executeQuery(database.roomDatabase, CancellationSignal(), NodeInfoQuery(database, query, 0))
    }

    suspend fun count(): Int {
        val database = dao as NodeDatabase
        // No placeholders, so nothing is bound and obtain gets 0.
        val query = SqlQuery.obtain(0, "select COUNT(*) from node_info")
        return RoomCoroutines.executeQuery(database.roomDatabase, CancellationSignal(), NodeInfoQuery(database, query, 3))
    }

    val nodeStore: NodeInfoDao
        get() = dao

    /**
     * findNodeByName and findNodeInfoById both search the name column, not the ip primary key, and
     * return the same result for the same argument.
     */
    suspend fun findNodeByName(name: String): NodeInfo? = findByName(name)

    suspend fun findNodeInfoById(name: String): NodeInfo? = findByName(name)

    suspend fun findByCountry(countryCode: String, type: NodeSelectMode): List<NodeInfo> {
        val database = dao as NodeDatabase
        val query = SqlQuery.obtain(2, "select * from node_info where country_code = ? and node_type = ?")
        query.bindString(1, countryCode)
        query.bindString(2, type.name)
        return RoomCoroutines.executeQuery(database.roomDatabase, CancellationSignal(), NodeInfoQuery(database, query, 1))
    }

    /** The number of SMART nodes the weighted pick chooses among. */
    suspend fun pickWeightedNode(): Int = findByType(NodeSelectMode.SMART).size
}
