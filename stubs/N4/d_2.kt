// Stand-in for the remote config SDK's FirebaseRemoteConfig: no registry serves the SDK.
// There is no config server: fetches bring nothing new, so the values are the defaults set
// through the defaults cache `f` (RemoteConfigSetup reads them from res/xml/firebase.xml).
package N4

import android.content.Context
import appcontext.AppContextHolder
import com.google.android.gms.tasks.Task
import java.util.concurrent.Executor

class d_2(val a: Context) {
    val c: Executor = Executor { it.run() }
    val f = O4.e_2()
    val g = O4.g_2(a, c)
    val j = O4.l_2()

    fun b(key: String): Boolean = e(key).toBoolean()

    fun d(key: String): Long = e(key).toLongOrNull() ?: 0L

    fun e(key: String): String = f.container?.configs?.optString(key) ?: ""

    fun getBoolean(key: String) = b(key)

    fun getString(key: String) = e(key)

    /** Activates fetched values; nothing is ever fetched, so nothing changes. */
    fun activate(): Task<Boolean> = Task(false)

    fun fetchConfig(): Task<Any> =
        g.e.b().f(c, w2.i_2(g, g.g.a.getLong("minimum_fetch_interval_in_seconds", O4.g_2.i), g.h))
            .l(c, s4.a_2(7))

    fun refresh(): Task<Any> = fetchConfig()

    companion object {
        private var instance: d_2? = null

        @JvmStatic
        @Synchronized
        fun c(): d_2 {
            val context = AppContextHolder.application
            return instance?.takeIf { it.a === context } ?: d_2(context).also { instance = it }
        }

        @JvmStatic
        fun getInstance() = c()
    }
}
