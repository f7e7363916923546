/*
 * Swaps the argument order of RoomSQLiteQuery.acquire; a query goes back to Room's pool only when
 * it is released.
 */
package app.db.core

import androidx.room.RoomSQLiteQuery

/** Takes a pooled Room query for [sql] with [argCount] placeholders. */
object SqlQuery {
    fun obtain(argCount: Int, sql: String): RoomSQLiteQuery = RoomSQLiteQuery.acquire(sql, argCount)
}
