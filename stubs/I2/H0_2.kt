// Stand-in for the Google Mobile Ads SDK's background start-up task: no registry serves the SDK.
package I2

import android.content.Context

/** Starts the SDK on the thread that runs it; [kind] names the executor it was given to. */
class H0_2(private val manager: J0, private val context: Context, private val kind: Int) : Runnable {
    override fun run() = manager.g(context)
}
