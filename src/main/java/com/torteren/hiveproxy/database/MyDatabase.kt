package com.torteren.hiveproxy.database

import androidx.room.RoomDatabase

import app.node.storage.NodeInfoDao

/**
 * MyDatabase_Impl supplies the concrete open helper, tracker and DAO for this.
 */
abstract class MyDatabase : RoomDatabase() {
    abstract fun getNodeDao(): NodeInfoDao

    companion object {
        @Volatile
        var instance: MyDatabase? = null

        /** DatabaseProvider builds the database under this lock. */
        val lock = Any()
    }
}
