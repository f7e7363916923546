/*
 * Room database implementation over a single node_info table. createOpenHelper wraps an
 * OpenHelperDelegate in a RoomOpenHelper and passes it to the configured SQLite open-helper
 * factory. The node DAO is a lazily made NodeDatabase, and clearAllTables empties node_info.
 */
package com.torteren.hiveproxy.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

import app.node.storage.NodeInfoDao

import app.node.storage.impl.NodeDatabase

import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

import roomdelegate.OpenHelperDelegate

class MyDatabase_Impl : MyDatabase() {
    @Volatile
    private var nodeDao: NodeDatabase? = null

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val callback = RoomOpenHelper(
            config,
            OpenHelperDelegate(this, 2, 1),
            "73b48ca6bff55c81c8a88ca85a84a6de",
            "2fc8e1a36a98e1e0230a74e48474c584"
        )
        val configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(callback)
            .build()
        return config.sqliteOpenHelperFactory.create(configuration)
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        // Only node_info is tracked. The empty maps mean no shadow tables and no views depend on
        // it.
        val shadowTables = HashMap<String, String>(0)
        val viewTables = HashMap<String, Set<String>>(0)
        return InvalidationTracker(this, shadowTables, viewTables, "node_info")
    }

    override fun getAutoMigrations(
        autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>
    ): List<Migration> {
        return ArrayList()
    }

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        return HashSet()
    }

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val typeConverters = HashMap<Class<*>, List<Class<*>>>()
        typeConverters[NodeInfoDao::class.java] = emptyList()
        return typeConverters
    }

    override fun clearAllTables() {
        // Unless main-thread queries are allowed, this throws on the main thread, since the delete
        // and VACUUM below block.
        assertNotMainThread()
        val db = openHelper.writableDatabase
        try {
            beginTransaction()
            db.execSQL("DELETE FROM `node_info`")
            setTransactionSuccessful()
        } finally {
            // Ending the transaction first lets the checkpoint and VACUUM run. VACUUM is skipped
            // while an outer transaction is open, because SQLite refuses it inside one.
            endTransaction()
            // The checkpoint's result cursor is closed at once, since only the flush of the WAL
            // into the main file is wanted.
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!db.inTransaction()) {
                db.execSQL("VACUUM")
            }
        }
    }

    override fun getNodeDao(): NodeInfoDao {
        // Double-checked locking on the volatile field: the fast path skips the lock, and the
        // second check inside it makes concurrent first callers share one NodeDatabase.
        if (nodeDao != null) return nodeDao!!
        synchronized(this) {
            if (nodeDao == null) {
                nodeDao = NodeDatabase(this)
            }
            return nodeDao!!
        }
    }

    /** The callbacks given to the builder; OpenHelperDelegate runs them. */
    val roomCallbacks: List<Callback>
        get() = mCallbacks.orEmpty()

    /** OpenHelperDelegate's onOpen: keeps the database and starts the invalidation tracker. */
    fun onDatabaseOpened(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        roomCallbacks.forEach { it.onOpen(db) }
    }
}
