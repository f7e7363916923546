/*
 * Checks the chain of unit conversions behind the speed screens. Traffic texts parse to bytes
 * scaled by 1024, the byte average turns into megabits, and the result screen splits a "value
 * unit/s" string back into value and unit.
 */
package app.speedtest

import app.datastore.SpeedFormatter
import org.junit.Assert.assertEquals
import org.junit.Test
import util.formatBitsToMbps
import util.netToLong
import util.parseNet

class SpeedUnitsTest {
    @Test
    fun samplesAverageToMegabitsAndBackOnTheResultScreen() {
        // Samples are traffic texts: bytes scaled by 1024.
        assertEquals(1536L, parseNet("1.50KB"))
        // 3.0MB is 3 × 1024 × 1024 = 3,145,728 bytes.
        assertEquals(3L * 1024 * 1024, parseNet("3.0MB"))
        assertEquals(0L, parseNet("0.00B"))

        // The average of the samples in bytes per second is shown in megabits.
        val average = listOf("1.0MB", "2.0MB").map { parseNet(it) }.average().toLong()
        val shown = formatBitsToMbps(netToLong(average))
        // 12.58 matches 1,572,864 × 8 = 12,582,912 bits divided by 1,000,000, to two places.
        assertEquals("12.58", shown.value)
        assertEquals("Mb", shown.unit)
        assertEquals("0.00", formatBitsToMbps(netToLong(0)).value)

        // The result screen gets value and unit with "/s" and shows the unit without it.
        assertEquals("12.58" to "Mb", SpeedFormatter.formatSpeed("12.58Mb/s"))
    }
}
