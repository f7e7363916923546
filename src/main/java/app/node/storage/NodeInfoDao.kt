package app.node.storage

import androidx.room.Dao

/** The node DAO; NodeDatabase implements it and the repository runs its queries. */
@Dao
interface NodeInfoDao
