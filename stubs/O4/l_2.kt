// Stand-in for the remote config SDK's realtime update handler: no registry serves the SDK.
// There is no config server to listen to, so no update ever arrives.
package O4

import N4.b_2
import N4.f_2

class l_2 {
    /** Set when realtime updates are disabled after an error. */
    var d = false
    val e: MutableSet<b_2> = LinkedHashSet()

    /** Starts listening when there are listeners and updates are not disabled. */
    fun b() {
        if (e.isNotEmpty() && !d) {
            g(f_2("No realtime config server to connect to."))
        }
    }

    /** Passes an error to every listener. */
    fun g(error: f_2) {
        for (listener in e.toList()) listener.a(error)
    }
}
