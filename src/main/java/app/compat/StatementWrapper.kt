package app.compat

import android.content.Context
import android.view.MenuItem
import androidx.collection.ArrayMap
import androidx.collection.SimpleArrayMap
import androidx.core.internal.view.SupportMenuItem
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Shared base for a reusable compiled SQL statement, an index based map view and a cache of
 * wrapped menu items. Which members are meaningful depends on the constructor that was used.
 */
abstract class StatementWrapper {
    /** The [RoomDatabase] or the [Context], depending on the constructor used. */
    @JvmField
    var host: Any? = null

    /**
     * An [AtomicBoolean] that is `true` while the shared statement is in use, or the map of
     * already wrapped menu items.
     */
    @JvmField
    var state: Any? = null

    /** Lazily compiled shared statement. */
    @JvmField
    var delegate: Any? = null

    /**
     * The shared statement starts free and is compiled only on the first acquire that gets it.
     */
    constructor(database: RoomDatabase) {
        host = database
        state = AtomicBoolean(false)
        delegate = lazy { compileStatement() }
    }

    /**
     * Leaves state null; wrapMenuItem creates the wrapper map on first use.
     */
    constructor(context: Context?) {
        host = context
    }

    constructor()

    abstract fun clearState()
    abstract fun getValue2(i: Int, columnIndex: Int): Any?
    abstract fun backingMap(): ArrayMap<Any?, Any?>?
    abstract fun getColumnCount(): Int
    abstract fun indexOf(element: Any?): Int
    abstract fun lastIndexOf(element: Any?): Int
    abstract fun putEntry(key: Any?, value: Any?)
    abstract fun removeAt(index: Int)
    abstract fun setValueAt(index: Int, value: Any?): Any?

    /**
     * Acquire a [SupportSQLiteStatement]. [release] needs to be called
     * when you are done using the statement.
     * If this [StatementWrapper] has one [SupportSQLiteStatement] available, it
     * will be used. If it is already taken, it will create in a new statement.
     */
    fun acquire(): SupportSQLiteStatement {
        (host as RoomDatabase).assertNotMainThread()
        // Only one caller at a time can switch the flag from false to true and get the shared
        // statement. Concurrent callers get their own statement instead of waiting.
        return if ((state as AtomicBoolean).compareAndSet( /*expected=*/
                        false,  /*update=*/
                        true )) {
            // Reference the lazy instance, resolving the SupportSQLiteStatement into an
            // implementation on the native side.
            (delegate as Lazy<*>).value as SupportSQLiteStatement
        } else {
            // This extra statement is not tracked, so passing it to release leaves the shared flag
            // set.
            compileStatement()
        }
    }

    /**
     * Creates a new [SupportSQLiteStatement] for the wrapped SQL.
     */
    fun compileStatement(): SupportSQLiteStatement {
        val sql = getSql()
        val database = host as RoomDatabase
        // Both checks run before anything is compiled, so a disallowed call fails without touching
        // the database.
        database.assertNotMainThread()
        database.assertNotSuspendingTransaction()
        return database.openHelper.writableDatabase.compileStatement(sql)
    }

    abstract fun getSql(): String

    /**
     * Returns the cached wrapper for a [SupportMenuItem], creating it on first use.
     * Other menu items are returned unchanged.
     **/
    @Suppress("UNCHECKED_CAST")
    fun wrapMenuItem(item: MenuItem?): MenuItem? {
        var wrappedMenuItem: MenuItem?
        when (item) {
            is SupportMenuItem -> {
                // State is null after the Context constructor until the first SupportMenuItem
                // arrives.
                if (this.state as SimpleArrayMap<SupportMenuItem, MenuItem?>? == null) {
                    this.state = SimpleArrayMap<SupportMenuItem, MenuItem?>()
                }
                val itemWrappers = this.state as SimpleArrayMap<SupportMenuItem, MenuItem?>
                val wrappedMenuItem1: MenuItem? = itemWrappers.getOrDefault(item, null)
                wrappedMenuItem = wrappedMenuItem1
                // Each SupportMenuItem gets one wrapper, reused on every later call.
                if (wrappedMenuItem1 == null) {
                    wrappedMenuItem = androidx.appcompat.view.menu.MenuItemWrapperICS(host as Context?, item)
                    itemWrappers.put(item, wrappedMenuItem)
                }
            }
            else -> wrappedMenuItem = item
        }
        return wrappedMenuItem
    }

    /**
     * Must be called when [acquire] result is no longer used.
     */
    fun release(statement: SupportSQLiteStatement) {
        // Identity comparison: only the shared instance frees the flag.
        if (statement === (delegate as Lazy<*>).value) {
            (state as AtomicBoolean).set(false)
        }
    }

    /**
     * Fills [intoArray] with the values of every entry for the given column, allocating a
     * larger array of the same component type when it is too small.
     */
    @Suppress("UNCHECKED_CAST")
    fun copyValues(capacity: Int, intoArray: Array<Any?>): Array<Any?> {
        val size = getColumnCount()
        var array = intoArray
        // The new array keeps the caller's component type. With 3 columns and a 5-slot array,
        // slots 0 to 2 are filled, slot 3 becomes null and slot 4 is untouched.
        if (array.size < size) {
            array = java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
        }
        for (index in 0 until size) {
            // The same column index is read for every row.
            array[index] = getValue2(index, capacity)
        }
        if (array.size > size) {
            array[size] = null
        }
        return array
    }

    companion object {
        /*
         * Implementation of set#equals.
         */
        @JvmStatic
        fun setEquals(set: Set<Any?>?, o: Any?): Boolean {
            return if (set === o) {
                true
            } else if (o is Set<*>) {
                val other = o
                // A null set fails the !! here. Elements that containsAll cannot compare also end
                // in a catch, and both cases count as unequal.
                try {
                    set!!.size == other.size && set.containsAll(other)
                } catch (ignored: NullPointerException) {
                    false
                } catch (ignored: ClassCastException) {
                    false
                }
            } else {
                false
            }
        }

        /**
         * Drops every entry whose key is not in keys and reports whether anything was removed. For
         * example, {a, b, c} kept to [a] removes two entries and returns true.
         */
        @JvmStatic
        fun retainKeys(where: MutableMap<Any?, Any?>, keys: Collection<Any?>): Boolean {
            val n = where.size
            val it: MutableIterator<*> = where.keys.iterator()
            while (it.hasNext()) {
                if (!keys.contains(it.next())) {
                    it.remove()
                }
            }
            return n != where.size
        }
    }
}
