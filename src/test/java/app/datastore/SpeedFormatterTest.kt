/*
 * Plain JUnit checks of ViewBinder's traffic texts and of SpeedFormatter splitting texts into a
 * number part and a unit part.
 */
package app.datastore

import app.view.ViewBinder
import org.junit.Assert.assertEquals
import org.junit.Test

class SpeedFormatterTest {
    @Test
    fun trafficTextsSplitIntoNumberAndUnit() {
        // Byte counts are scaled by 1024 to the largest unit that keeps the number at 1 or more.
        assertEquals("0.00B", ViewBinder.formatTraffic(0))
        // 1536 / 1024 = 1.5, written with two decimals and the unit KB.
        assertEquals("1.50KB", ViewBinder.formatTraffic(1536))
        // formatTrafficSpeed writes one decimal where formatTraffic writes two.
        assertEquals("2.0MB", ViewBinder.formatTrafficSpeed(2L * 1024 * 1024))

        val parsed = SpeedFormatter.parse(ViewBinder.formatTraffic(1536))
        assertEquals("1.50", parsed.value)
        assertEquals("KB", parsed.unit)
        // A sum of two doubles joined to a unit, as the upload sampler stores it.
        assertEquals("35.400000000000006", SpeedFormatter.parse("35.400000000000006MB").value)
        assertEquals("12.5" to "Mb", SpeedFormatter.formatSpeed("12.5 Mb"))
        assertEquals(SpeedFormatter.Parts("1536", "B"), SpeedFormatter.format("1536B"))
        // Text without a number keeps it all as the unit.
        assertEquals("", SpeedFormatter.parse("--").value)
    }
}
