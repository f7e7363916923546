/*
 * Two suspending entry points into CoroutinesRoom that differ in the transaction flag and in
 * cancellation.
 */
package app.db.coroutines

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import java.util.concurrent.Callable

/** Room's coroutine runners: writes in a transaction, queries cancellable through the signal. */
object RoomCoroutines {
    /**
     * true runs the callable inside a database transaction.
     */
    suspend fun <R> execute(database: RoomDatabase, callable: Callable<R>): R =
        CoroutinesRoom.execute(database, true, callable)

    /**
     * false skips the transaction; cancelling the coroutine fires the signal, which aborts the
     * running query.
     */
    suspend fun <R> executeQuery(database: RoomDatabase, signal: CancellationSignal, callable: Callable<R>): R =
        CoroutinesRoom.execute(database, false, signal, callable)
}
