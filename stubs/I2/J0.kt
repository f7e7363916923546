// Stand-in for the Google Mobile Ads SDK's start-up manager (MobileAds.initialize, inlined by
// AdApplication): no registry serves the SDK.
package I2

import android.content.Context
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class J0 {
    /** Guards the start-up state: c while starting, d once done, f the waiting listeners. */
    @JvmField val b = Any()
    @JvmField var c = false
    @JvmField var d = false
    @JvmField val f = ArrayList<Any?>()
    /** Guards the settings manager [g] and the request configuration [i]. */
    @JvmField val e = Any()
    @JvmField var g: c0_2? = null
    @JvmField val i = com.google.android.gms.ads.RequestConfiguration()

    /** Makes the settings manager. */
    fun c(context: Context) {
        if (g == null) g = c0_2()
    }

    /** Starts the SDK on the calling thread. */
    fun g(context: Context) {
        g!!.initialize(context)
    }

    /** The status once start-up has finished. */
    fun d(): InitializationStatus = InitializationStatus(emptyMap())

    /** Called by the settings manager when start-up has finished: every waiting listener hears it. */
    internal fun finished() {
        val waiting: List<Any?>
        synchronized(b) {
            c = false
            d = true
            waiting = ArrayList(f)
            f.clear()
        }
        val status = d()
        for (listener in waiting) (listener as OnInitializationCompleteListener).onInitializationComplete(status)
    }

    companion object {
        private val instance = J0()

        @JvmStatic
        fun e(): J0 = instance
    }
}
