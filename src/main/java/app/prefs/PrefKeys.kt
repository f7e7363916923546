/*
 * Collects the DataStore keys for ad timing, the ad unit ids and the free bonus clock. Alias
 * getters let each caller use its own name for a key, and two suspend functions each do a single
 * read of a PreferenceKeys value.
 */
package app.prefs

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.datastore.DataStoreHelper
import app.settings.PreferenceKeys

/**
 * Keys of the values AdTimerTask hands to loadClashConfig, which saves them under the names its
 * parameters carry, and of the free-time timestamp. A value read under several names is one key.
 */
object PrefKeys {
    /** add_time_inter: the first bonus time in ms, saved as loadClashConfig's adDelay. */
    val adDelayKey: Preferences.Key<Long> = longPreferencesKey("add_time_inter")
    /** add_time_reward_inter: the second bonus time in ms, saved as adCacheTime. */
    val adCacheTimeKey: Preferences.Key<Long> = longPreferencesKey("add_time_reward_inter")
    /** adid_inter: the interstitial unit id, saved as dnsMode. */
    val adConfigKey: Preferences.Key<String> = stringPreferencesKey("adid_inter")
    /**
     * An alias, not a second key: writing under dnsModeKey changes adid_inter.
     */
    val dnsModeKey get() = adConfigKey
    /** adid_reward_inter: the rewarded interstitial unit id, saved as dnsServers. */
    val rewardAdConfigKey: Preferences.Key<String> = stringPreferencesKey("adid_reward_inter")
    /**
     * An alias of rewardAdConfigKey, so reads and writes go to adid_reward_inter.
     */
    val dnsServersKey get() = rewardAdConfigKey
    /** avoid_ad_cache_waste, saved as dnsFakeIp. */
    val dnsFakeIpKey: Preferences.Key<Boolean> = booleanPreferencesKey("avoid_ad_cache_waste")
    /** free_interval in ms, saved as dataInterval: the wait between bonuses given without an ad. */
    val dataIntervalKey get() = PreferenceKeys.serviceDurationKey
    /**
     * timeout and durationKey both resolve to PreferenceKeys.serviceDurationKey, the same key that
     * gcServiceDurationFlow reads.
     */
    val timeout get() = dataIntervalKey
    val durationKey get() = dataIntervalKey
    /** When the last bonus without an ad was given, in ms; 0 after one given with an ad. */
    val startTime: Preferences.Key<Long> = longPreferencesKey("ad_time")
    /**
     * startTimeKey and adTime return the ad_time key itself, so resetting it under any of its
     * names resets it for all of them.
     */
    val startTimeKey get() = startTime
    val adTime get() = startTime
    /**
     * This is not an ad key of its own; it resolves to PreferenceKeys.haveFirstShowPrivacyKey.
     */
    val KEY_IS_ADS_PRIVACY_AGREEMENT get() = PreferenceKeys.haveFirstShowPrivacyKey

    /**
     * Suspends for a single read of the remaining time and returns a value, not a stream; the
     * result for a missing value comes from DataStoreHelper.readLong.
     */
    suspend fun gcTimeLeftFlow(context: Context): Long =
        DataStoreHelper.readLong(context, PreferenceKeys.remainingTimeKey)

    /**
     * A single read of serviceDurationKey, the key behind free_interval.
     */
    suspend fun gcServiceDurationFlow(context: Context): Long =
        DataStoreHelper.readLong(context, PreferenceKeys.serviceDurationKey)
}
