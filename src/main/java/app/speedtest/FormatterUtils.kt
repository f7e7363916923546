package app.speedtest

import app.view.ViewBinder

/** Traffic totals as a number followed by its unit. */
object FormatterUtils {
    /** Scaled to the largest unit below 1024, e.g. 1536 as "1.50KB". */
    fun format(bytes: Long): String = ViewBinder.formatTraffic(bytes)

    /** In bytes, e.g. 1536 as "1536B". */
    fun inBytes(bytes: Long): String = "${bytes}B"
}
