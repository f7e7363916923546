// Stand-in for the Google Mobile Ads SDK's settings manager: no registry serves the SDK.
package I2

import android.content.Context

class c0_2 {
    private var listener: I0_2? = null
    private var adapterCreator: com.google.android.gms.internal.ads.rb? = null
    private var configuration: V0_2? = null

    /** Sets the listener told when start-up has finished. */
    fun Q3(listener: I0_2) {
        this.listener = listener
    }

    /** Sets the mediation adapter creator. */
    fun T2(creator: com.google.android.gms.internal.ads.rb) {
        adapterCreator = creator
    }

    /** Sets the request configuration. */
    fun x0(configuration: V0_2) {
        this.configuration = configuration
    }

    /** The stand-in has no adapters and no server to reach, so start-up finishes at once. */
    fun initialize(context: Context) {
        listener?.a()
    }
}
