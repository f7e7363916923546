/*
 * A Room DAO implementation that holds the database and the insert adapter used by
 * InsertNodesTask, while NodeInfoQuery runs its queries on the same database; roomDatabase is the
 * same object as database.
 */
package app.node.storage.impl

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.node.model.NodeInfo
import app.node.storage.NodeInfoDao

/** The node DAO implementation over table node_info. */
class NodeDatabase(val database: RoomDatabase) : NodeInfoDao {
    val roomDatabase: RoomDatabase
        get() = database

    /** A node with the ip of a stored one replaces it. */
    val insertionAdapterOfNodeInfo = object : EntityInsertionAdapter<NodeInfo>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `node_info` (`ip`,`name`,`in_name`,`country_code`,`country`,`state`,`node_type`,`latency`,`weight`,`hits`) VALUES (?,?,?,?,?,?,?,?,?,?)"

        // Indexes 1 to 10 follow the column list of the INSERT, so moving a column in the query
        // means moving its bind as well.
        override fun bind(statement: SupportSQLiteStatement, entity: NodeInfo) {
            statement.bindString(1, entity.ip)
            statement.bindString(2, entity.name)
            statement.bindString(3, entity.inName)
            statement.bindString(4, entity.countryCode)
            statement.bindString(5, entity.country)
            statement.bindString(6, entity.state)
            // The node type is stored by its enum name, which NodeInfoQuery reads back with
            // NodeSelectMode.valueOf.
            statement.bindString(7, entity.nodeType.name)
            // The Int fields are widened to long, the type SQLite binds integers with.
            statement.bindLong(8, entity.latency.toLong())
            statement.bindLong(9, entity.weight.toLong())
            statement.bindLong(10, entity.hits.toLong())
        }
    }
}
