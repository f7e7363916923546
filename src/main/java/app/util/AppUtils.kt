/*
 * Screen-size and VPN-state helpers. Every VPN check returns HiveService.isRunning and ignores its
 * context argument, and dpToPx uses the system display density and rounds to the nearest pixel,
 * e.g. 10 dp at density 2.75 gives 28.
 */
package app.util

import android.content.Context
import android.content.res.Resources
import com.torteren.hiveproxy.service.HiveService
import kotlin.math.roundToInt

object AppUtils {
    /** Converts density-independent pixels to pixels of this device's screen. */
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

    /**
     * Running and connected are not told apart: both read the same flag.
     */
    fun isVpnRunning(context: Context): Boolean = HiveService.isRunning

    fun isVpnConnected(context: Context): Boolean = HiveService.isRunning

    /** While the VPN runs, the stored node and the loaded config are left as they are. */
    fun shouldSkip(context: Context): Boolean = HiveService.isRunning

    /** The app filter applies when the VPN is built, so it cannot be changed while the VPN runs. */
    fun isAppFilterUnavailable(context: Context): Boolean = HiveService.isRunning
}
