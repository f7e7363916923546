package com.torteren.hiveproxy.database

import androidx.room.RoomDatabase

import dao.NodeInfoDao

/**
 * MyDatabase_Impl supplies the concrete open helper, tracker and DAO for this.
 */
abstract class MyDatabase : RoomDatabase() {
    abstract fun getNodeDao(): NodeInfoDao

    companion object {
        @Volatile
        private var instance: MyDatabase? = null
    }
}
