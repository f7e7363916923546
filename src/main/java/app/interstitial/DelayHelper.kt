/*
 * Adds a bonus from SpeedFormatter to the long stored under remainingTimeKey and writes the sum
 * back, with one method per bonus kind.
 */
package app.interstitial

import android.content.Context
import app.datastore.DataStoreHelper
import app.settings.PreferenceKeys
import app.datastore.SpeedFormatter

object DelayHelper {
    val instance get() = this

    suspend fun scheduleFirstEvent(v: Context) {
        val tt = DataStoreHelper.readLong(v, PreferenceKeys.remainingTimeKey)
        // For example, a stored 300 plus a first bonus of 600 saves 900.
        val x = SpeedFormatter.firstBonusTime(v) + tt
        DataStoreHelper.saveLong(v, PreferenceKeys.remainingTimeKey, x)
    }

    suspend fun scheduleSecondEvent(v: Context) {
        val tt = DataStoreHelper.readLong(v, PreferenceKeys.remainingTimeKey)
        val x = SpeedFormatter.secondBonusTime(v) + tt
        DataStoreHelper.saveLong(v, PreferenceKeys.remainingTimeKey, x)
    }
}
