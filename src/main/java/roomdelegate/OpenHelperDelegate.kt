/*
 * Room open-helper delegate for a database holding the single table node_info plus Room's master
 * table. RoomOpenHelper calls createAllTables and onCreate when the file is new, dropAllTables on
 * a destructive migration, onValidateSchema after migrations to compare the live table with the
 * expected columns, and onOpen once the connection is ready. The SQL in createAllTables and the
 * columns in onValidateSchema describe the same table, so a change to one must be made in the
 * other as well.
 */
package roomdelegate

import androidx.room.RoomOpenHelper
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import com.torteren.hiveproxy.database.MyDatabase_Impl

/**
 * Creates, drops and checks table node_info of the NodeInfo entity. [kind] tells the merged
 * delegates apart; the node database is the only one.
 */
class OpenHelperDelegate(
    private val database: MyDatabase_Impl,
    version: Int,
    val kind: Int
) : RoomOpenHelper.Delegate(version) {
    override fun createAllTables(db: SupportSQLiteDatabase) {
        // ip is the primary key and every column is NOT NULL, which matches the notNull and
        // primaryKeyPosition values checked in onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `node_info` (`ip` TEXT NOT NULL, `name` TEXT NOT NULL, `in_name` TEXT NOT NULL, `country_code` TEXT NOT NULL, `country` TEXT NOT NULL, `state` TEXT NOT NULL, `node_type` TEXT NOT NULL, `latency` INTEGER NOT NULL, `weight` INTEGER NOT NULL, `hits` INTEGER NOT NULL, PRIMARY KEY(`ip`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Row 42 holds the schema identity hash that RoomOpenHelper compares on later opens; it
        // must equal the hash the helper is built with, or Room treats the schema as changed.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '73b48ca6bff55c81c8a88ca85a84a6de')")
    }

    override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `node_info`")
        // Callbacks hear of the destructive migration after the table is gone; Room then runs
        // createAllTables to rebuild it empty.
        database.roomCallbacks.forEach { it.onDestructiveMigration(db) }
    }

    override fun onCreate(db: SupportSQLiteDatabase) {
        database.roomCallbacks.forEach { it.onCreate(db) }
    }

    override fun onOpen(db: SupportSQLiteDatabase) {
        // Hands the opened connection to the database object before any query runs on it.
        database.onDatabaseOpened(db)
    }

    override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val columns = HashMap<String, TableInfo.Column>(10)
        // Arguments are name, SQL type, notNull and primaryKeyPosition: ip is position 1, the only
        // key column, and every other column has 0.
        columns["ip"] = TableInfo.Column("ip", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
        columns["name"] = TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["in_name"] = TableInfo.Column("in_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["country_code"] = TableInfo.Column("country_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["country"] = TableInfo.Column("country", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["state"] = TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["node_type"] = TableInfo.Column("node_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["latency"] = TableInfo.Column("latency", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["weight"] = TableInfo.Column("weight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["hits"] = TableInfo.Column("hits", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        // The expected table has no foreign keys and no indices, so an index added to node_info by
        // hand or by a migration fails this check.
        val expected = TableInfo("node_info", columns, HashSet(0), HashSet(0))
        val existing = TableInfo.read(db, "node_info")
        // On a mismatch both table descriptions go into the message, so a failed migration shows
        // the expected and found schemas side by side.
        if (expected != existing) {
            return RoomOpenHelper.ValidationResult(
                false,
                "node_info(app.node.model.NodeInfo).\n Expected:\n$expected\n Found:\n$existing"
            )
        }
        return RoomOpenHelper.ValidationResult(true, null)
    }
}
