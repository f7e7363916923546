package app.init

import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHandler

/**
 * Kind 0 ignores errors. Any other kind needs target to be a ConfigRealtimeHandler, or the cast throws.
 */
class FetchErrorListener(val kind: Int, val target: Any) : ConfigUpdateListener {
    override fun onError(error: FirebaseRemoteConfigException) {
        when (kind) {
            0 -> {
                // 不做处理
            }
            else -> {
                // 同步锁定并更新错误状态
                (target as ConfigRealtimeHandler).apply {
                    // Realtime is disabled under the target's lock; the error is passed on after the lock is released.
                    synchronized(target) {
                        isRealtimeDisabled = true
                    }
                    propagateErrors(error)
                }
            }
        }
    }
}
