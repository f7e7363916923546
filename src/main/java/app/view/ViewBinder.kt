/*
 * Wraps ViewBindings lookups and scales byte counts into text with a unit, always using a dot as
 * the decimal mark.
 */
package app.view

import android.view.View
import androidx.viewbinding.ViewBindings
import java.util.Locale

/**
 * Child-view lookup for the hand-written bindings, and the traffic texts: a byte count as a number
 * followed by its unit, e.g. 1536 as "1.50KB".
 */
object ViewBinder {
    private val UNITS = arrayOf("B", "KB", "MB", "GB", "TB")

    @JvmStatic
    fun findChildViewById(rootView: View, id: Int): View? = ViewBindings.findChildViewById(rootView, id)

    /** Two decimals, e.g. 1048576 gives "1.00MB". */
    @JvmStatic
    fun formatTraffic(bytes: Long): String = format(bytes, "%.2f")

    /** One decimal, e.g. 1048576 gives "1.0MB". */
    @JvmStatic
    fun formatTrafficSpeed(bytes: Long): String = format(bytes, "%.1f")

    private fun format(bytes: Long, pattern: String): String {
        var value = bytes.toDouble()
        var unit = 0
        // Divides by 1024 while the value allows it and a larger unit exists, e.g. 1536 gives 1.5
        // and KB; past TB the number simply grows, e.g. 2^50 bytes gives "1024.00TB".
        while (value >= 1024 && unit < UNITS.size - 1) {
            value /= 1024
            unit++
        }
        return String.format(Locale.US, pattern, value) + UNITS[unit]
    }
}
