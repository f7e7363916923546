// Stand-in for the Facebook SDK's UserSettingsManager: no registry serves the SDK.
package com.facebook

import java.util.concurrent.atomic.AtomicBoolean

object UserSettingsManager {
    class UserSetting {
        @JvmField
        var value = false

        /** Time it was last set, in milliseconds. */
        @JvmField
        var lastTS = 0L
    }

    @JvmField
    val isInitialized = AtomicBoolean(false)

    @JvmField
    val autoInitEnabled = UserSetting()

    /** Writes a setting to the settings cache: the stand-in's cache is the setting object itself. */
    @JvmStatic
    fun writeSettingToCache(setting: UserSetting) = Unit

    @JvmStatic
    fun initializeIfNotInitialized() {
        if (!isInitialized.getAndSet(true)) writeSettingToCache(autoInitEnabled)
    }
}
