/*
 * Two unrelated jobs share this object: suspending DataStore reads and writes of the free-time
 * values, and the splitting of texts such as "35.4MB" with one regex. Each time call reads or
 * writes one key and hands back what DataStore gives. parse does the splitting, and formatSpeed
 * and format only reshape its result.
 */
package app.datastore

import android.content.Context
import app.prefs.PrefKeys
import app.settings.PreferenceKeys
import app.speedtest.model.SpeedResult

/**
 * The stored times of the free-time flow (bonus times, the wait between bonuses given without an
 * ad, its timestamp, the remaining time; all in ms), and the split of speed and traffic texts into
 * number and unit.
 */
object SpeedFormatter {
    /**
     * Anchored and trimmed: " -1.5e3 KB " gives "-1.5e3" and "KB", and ".5" and "12." also count
     * as numbers.
     */
    private val NUMBER_AND_UNIT = Regex("""^\s*([-+]?(?:\d+\.?\d*|\.\d+)(?:[eE][-+]?\d+)?)\s*(.*?)\s*$""")

    /** The first part is the number, the second the unit. */
    data class Parts(val value: String, val unit: String)

    /** The time the first bonus ("+45mins", after an interstitial) adds. */
    suspend fun firstBonusTime(context: Context): Long = DataStoreHelper.readLong(context, PrefKeys.adDelayKey)

    /** The time the second bonus ("+90mins", after a rewarded ad) adds. */
    suspend fun secondBonusTime(context: Context): Long = DataStoreHelper.readLong(context, PrefKeys.adCacheTimeKey)

    /**
     * Reads the same key as firstBonusTime.
     */
    suspend fun loadDelay(context: Context): Long = firstBonusTime(context)

    suspend fun loadDuration(context: Context): Long = secondBonusTime(context)

    /** The free time, which is also the wait between two bonuses given without an ad. */
    suspend fun getTimeout(context: Context): Long = DataStoreHelper.readLong(context, PrefKeys.timeout)

    /** When the last bonus without an ad was given; 0 clears it. */
    suspend fun saveTimestamp(context: Context, timeMillis: Long) =
        DataStoreHelper.saveLong(context, PrefKeys.adTime, timeMillis)

    /**
     * Writes the same key as saveTimestamp.
     */
    suspend fun saveCheckTime(context: Context, timeMillis: Long) =
        DataStoreHelper.saveLong(context, PrefKeys.adTime, timeMillis)

    suspend fun getRemainingMillis(context: Context): Long =
        DataStoreHelper.readLong(context, PreferenceKeys.remainingTimeKey)

    /** "35.4MB" gives "35.4" and "MB"; text without a leading number gives "" and the text. */
    @JvmStatic
    fun parse(text: String): SpeedResult {
        // Text without a leading number, such as "MB 35" or "", finds no match.
        val match = NUMBER_AND_UNIT.find(text) ?: return SpeedResult("", text.trim())
        return SpeedResult(match.groupValues[1], match.groupValues[2])
    }

    /** "12.50Mb/s" gives "12.50" and "Mb": the unit without "/s". */
    fun formatSpeed(text: String): Pair<String, String> = parse(text.removeSuffix("/s")).let { it.value to it.unit }

    /**
     * The same split as parse, returned as Parts instead of SpeedResult.
     */
    fun format(text: String): Parts = parse(text).let { Parts(it.value, it.unit) }
}
