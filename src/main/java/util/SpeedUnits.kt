/*
 * Converts between traffic texts, byte counts, bits and megabit results; parseNet scales in steps
 * of 1024, formatBitsToMbps in decimal millions.
 */
package util

import app.datastore.SpeedFormatter
import app.speedtest.model.SpeedResult
import java.util.Locale
import kotlin.math.pow

/**
 * The list index is the power of 1024 each unit stands for.
 */
private val UNITS = listOf("B", "KB", "MB", "GB", "TB")

/** The byte count of a traffic text, e.g. "1.50KB" gives 1536. */
fun parseNet(text: String): Long {
    val parts = SpeedFormatter.parse(text)
    return (parts.value.toDouble() * 1024.0.pow(UNITS.indexOf(parts.unit).coerceAtLeast(0))).toLong()
}

/** Bytes to bits. */
fun netToLong(bytes: Long): Long = bytes * 8

/** Bits as megabits with two decimals, e.g. 12500000 gives "12.50" and "Mb". */
fun formatBitsToMbps(bits: Long): SpeedResult =
    SpeedResult(String.format(Locale.US, "%.2f", bits / 1_000_000.0), "Mb")
