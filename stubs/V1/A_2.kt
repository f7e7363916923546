// Stand-in for the remote config SDK's setConfigSettings step: no registry serves the SDK.
package V1

import N4.d_2
import g0.z_2
import java.util.concurrent.Callable

/** Writes the settings into the config's metadata, where the fetch reads its interval. */
class A_2(val kind: Int, val config: d_2, val settings: z_2) : Callable<Any?> {
    override fun call(): Any? {
        config.g.g.a.edit()
            .putLong("fetch_timeout_in_seconds", settings.a)
            .putLong("minimum_fetch_interval_in_seconds", settings.b)
            .commit()
        return null
    }
}
