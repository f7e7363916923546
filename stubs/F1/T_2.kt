// Stand-in for the Facebook SDK's UserSettingsManager: no registry serves the SDK.
package F1

import java.util.concurrent.atomic.AtomicBoolean

object T_2 {
    class Setting {
        /** Value. */
        @JvmField
        var c = false

        /** Time it was last set, in milliseconds. */
        @JvmField
        var d = 0L
    }

    /** Set once the settings are initialized. */
    @JvmField
    val a = AtomicBoolean(false)

    /** The auto-init setting. */
    @JvmField
    val c = Setting()

    /** Writes a setting to the settings cache: the stand-in's cache is the setting object itself. */
    @JvmStatic
    fun f(setting: Setting) = Unit

    /** Initializes the settings once. */
    @JvmStatic
    fun c() {
        if (!a.getAndSet(true)) f(c)
    }
}
