package appfilter.list

import app.settings.AccessControlMode

/**
 * @param accessControlMode 当前代理模式
 */
data class AccessState(
    val accessControlMode: AccessControlMode,
    val allowedCount: Int,
    val inputEnabled: Boolean,
)
