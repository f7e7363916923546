// Stand-in for the remote config SDK's ConfigFetchHandler: no registry serves the SDK.
package O4

import android.content.Context
import java.util.concurrent.Executor

class g_2(context: Context, val c: Executor) {
    /** Fetched values; there is no config server, so nothing is ever put here. */
    val e = e_2()
    val g = m_2(context)
    val h = HashMap<String, String>()

    companion object {
        /** Default minimum fetch interval: 12 hours, in seconds. */
        const val i = 43200L
    }
}
