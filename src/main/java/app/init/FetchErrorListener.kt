package app.init

/**
 * Kind 0 ignores errors. Any other kind needs target to be O4.l_2, or the cast throws.
 */
class FetchErrorListener(val kind: Int, val target: Any) : N4.b_2 {
    override fun a(error: N4.f_2) {
        when (kind) {
            0 -> {
                // 不做处理
            }
            else -> {
                // 同步锁定并更新错误状态
                (target as O4.l_2).apply {
                    // d is set under the target's lock; g is called after the lock is released.
                    synchronized(target) {
                        d = true
                    }
                    g(error)
                }
            }
        }
    }
}
