/*
 * Supplies a value according to kind. Kind 0 returns the shared MyDatabase and builds and stores
 * it on first use; any other kind wraps the node DAO in a NodeInfoRepository.
 */
package app.init

import storage.FlowUtils
import app.node.dao.NodeInfoRepository
import com.torteren.hiveproxy.MyApplication
import com.torteren.hiveproxy.database.MyDatabase

class DatabaseProvider(val application: MyApplication, val kind: Int): () -> Any
{
  override fun invoke(): Any {
    return if (kind == 0) {
      MyDatabase.instance ?: synchronized(MyDatabase.lock) {
        val applicationContext = application.applicationContext
        val database = FlowUtils.databaseBuilder(applicationContext, MyDatabase::class.java, "proxy_database").build()
        MyDatabase.instance = database
        database
      }
    } else {
      NodeInfoRepository(application.databaseLazy.value.getNodeDao())
    }
  }
}
