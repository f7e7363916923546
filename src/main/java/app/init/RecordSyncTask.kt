package app.init

import B0.y_2
import com.torteren.hiveproxy.MyApplication
import concurrency.RoomCoroutines
import proxy.NodeRecord
import persistence.NodeDatabase
import task.DaoCallable

suspend fun syncRecords(nodeRecords: List<NodeRecord> , application: MyApplication) {
  // 按名称查找本地节点记录并写回 weight
  for (record in nodeRecords) {
    val repo = application.getAdManager()
    // Records with no manual node of the same name are skipped. Matches get the new weight written
    // through the DAO.
    val existing = repo.findManualByName(record.name)
    if (existing != null) {
      existing.weight = record.weight
      val dao = application.getAdManager().dao as NodeDatabase
      RoomCoroutines.execute(dao.database as y_2, DaoCallable(1, dao, existing))
    }
  }
}
