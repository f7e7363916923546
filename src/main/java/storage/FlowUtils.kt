/*
 * Thin wrapper over Room.databaseBuilder; callers still add options and call build() on the
 * builder it returns.
 */
package storage

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

object FlowUtils {
    /** Room's builder for the database file [name]. */
    fun <T : RoomDatabase> databaseBuilder(context: Context, klass: Class<T>, name: String): RoomDatabase.Builder<T> =
        Room.databaseBuilder(context, klass, name)
}
