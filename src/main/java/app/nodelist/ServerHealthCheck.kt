/*
 * Turns a native health check that completes a deferred into a suspend call.
 */
package app.nodelist

import com.github.kr328.clash.core.bridge.Bridge

import kotlinx.coroutines.CompletableDeferred

// 对 "servers" 分组做健康检查，并等待完成
suspend fun serverHealthCheck() {
    val deferred = CompletableDeferred<Unit>()
    Bridge.nativeHealthCheck(deferred, "servers")
    // Suspends until native code completes the deferred.
    deferred.await()
}
