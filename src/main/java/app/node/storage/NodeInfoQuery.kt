/*
 * Runs a prepared node_info statement on the Room database and maps the cursor by kind into a node
 * list, one node or a count. The cursor is always closed and the statement released once the call
 * ends, even when it fails, so the statement must not be used again afterwards.
 */
package app.node.storage

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import app.node.model.NodeInfo
import app.node.model.NodeSelectMode
import app.node.storage.impl.NodeDatabase
import java.util.concurrent.Callable

/**
 * Runs a node_info query and releases it. Kinds 0 and 1 give the list of nodes, 2 and 4 the first
 * node or null, 3 the count in the first column.
 */
class NodeInfoQuery<T>(
    private val dao: NodeDatabase,
    private val statement: RoomSQLiteQuery,
    private val kind: Int
) : Callable<T> {
    @Suppress("UNCHECKED_CAST")
    override fun call(): T {
        // No cancellation signal is passed, so the query always runs to completion.
        val cursor = dao.database.query(statement, null)
        try {
            val result: Any? = when (kind) {
                0, 1 -> {
                    // The list is sized from cursor.count; a result with no rows gives an empty
                    // list.
                    val nodes = ArrayList<NodeInfo>(cursor.count)
                    while (cursor.moveToNext()) {
                        nodes.add(readNode(cursor))
                    }
                    nodes
                }
                // The count sits in column 0; a result with no row at all gives 0.
                3 -> if (cursor.moveToFirst()) cursor.getInt(0) else 0
                else -> if (cursor.moveToFirst()) readNode(cursor) else null
            }
            // The cast is unchecked, so T must match the kind, e.g. List<NodeInfo> for kinds 0 and
            // 1; otherwise the failure shows up where the caller uses the result.
            return result as T
        } finally {
            cursor.close()
            statement.release()
        }
    }

    /**
     * Reads one row by column name; a missing column, or a node_type that names no NodeSelectMode
     * constant, throws.
     */
    private fun readNode(cursor: Cursor): NodeInfo {
        val node = NodeInfo(
            cursor.getString(cursor.getColumnIndexOrThrow("ip")),
            cursor.getString(cursor.getColumnIndexOrThrow("name")),
            cursor.getString(cursor.getColumnIndexOrThrow("in_name")),
            cursor.getString(cursor.getColumnIndexOrThrow("country_code")),
            cursor.getString(cursor.getColumnIndexOrThrow("country")),
            cursor.getString(cursor.getColumnIndexOrThrow("state")),
            NodeSelectMode.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("node_type"))),
            cursor.getInt(cursor.getColumnIndexOrThrow("latency")),
            cursor.getInt(cursor.getColumnIndexOrThrow("weight"))
        )
        // hits is not a constructor argument, so it is set after the node is built.
        node.hits = cursor.getInt(cursor.getColumnIndexOrThrow("hits"))
        return node
    }
}
