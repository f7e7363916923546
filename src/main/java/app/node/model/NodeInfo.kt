/*
 * Room entity for node_info with one row per node keyed by ip. Only weight and hits can change
 * after construction.
 */
package app.node.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "node_info")
open class NodeInfo (
    @PrimaryKey()
    val ip: String,
    val name: String,
    val inName: String,

    val countryCode: String,
    val country: String,
    val state: String,
    val nodeType: NodeSelectMode,
    val latency: Int,
    var weight: Int,
) {
    var hits: Int = 0
}
