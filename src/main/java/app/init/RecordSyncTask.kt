/*
 * For each proxy entry, looks up the manual node with the same name. If one exists, the entry's
 * delay becomes its weight and the node is written back through the Room DAO; unmatched entries
 * are skipped.
 */
package app.init

import com.torteren.hiveproxy.MyApplication
import app.db.coroutines.RoomCoroutines
import app.clash.model.ProxyEntry as NodeRecord
import app.node.storage.impl.NodeDatabase
import app.node.storage.InsertNodesTask

suspend fun syncRecords(nodeRecords: List<NodeRecord> , application: MyApplication) {
  // 按名称查找本地节点记录并写回 weight
  for (record in nodeRecords) {
    val repo = application.getAdManager()
    val existing = repo.findManualByName(record.name)
    if (existing != null) {
      existing.weight = record.delay
      val dao = application.getAdManager().dao as NodeDatabase
      RoomCoroutines.execute(dao.database, InsertNodesTask(1, dao, existing))
    }
  }
}
