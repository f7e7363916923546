/*
 * Runs the native health check on IO, then loads the server config while holding the application's
 * retryPolicy mutex. Finally it syncs the loaded proxies into local node records on IO.
 */
package app.init

import com.torteren.hiveproxy.MyApplication
import app.clash.config.ServerConfigLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

suspend fun initDatabase(application: MyApplication) {
  // 执行健康检查
  withContext(Dispatchers.IO) {
    runServerHealthCheckTask()
  }

  // 加载服务器配置
  val serverConfig = application.retryPolicy.withLock {
    ServerConfigLoader.loadServers()
  }

  // 将结果同步到本地节点记录
  withContext(Dispatchers.IO) {
    syncRecords(serverConfig.proxies, application)
  }
}
