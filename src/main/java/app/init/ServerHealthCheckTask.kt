/*
 * Starts the native health check on the servers group and suspends until its deferred completes.
 */
package app.init

import com.github.kr328.clash.core.bridge.Bridge
import concurrency.DeferredFactory

/**
 * 对 servers 组执行健康检查并等待完成
 */
suspend fun runServerHealthCheckTask() {
  // 启动健康检查
  val deferred = DeferredFactory.create()
  Bridge.nativeHealthCheck(deferred, "servers")
  deferred.await()
}
