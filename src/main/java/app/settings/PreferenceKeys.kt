/*
 * Declares the typed DataStore preference keys that the settings code reads and writes, each bound
 * to a fixed string name, plus two accessors that alias other values.
 */
package app.settings

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey

/**
 * DataStore finds stored values by key name and type, so renaming a key string or changing its
 * type leaves existing data unread under the new key.
 */
object PreferenceKeys {
    val remainingTimeKey: Preferences.Key<Long> = longPreferencesKey("remaining_time")
    val serviceDurationKey: Preferences.Key<Long> = longPreferencesKey("service_duration")
    val curNodeNameKey: Preferences.Key<String> = stringPreferencesKey("cur_node_name")
    val smartNodeNameKey: Preferences.Key<String> = stringPreferencesKey("smart_node_name")
    val inNodeNameKey: Preferences.Key<String> = stringPreferencesKey("in_node_name")
    val controllerModeKey: Preferences.Key<String> = stringPreferencesKey("controller_mode")
    /**
     * This is a string-set key, the kind that StringSetType reads with a default set.
     */
    val accessControllerPackagesKey: Preferences.Key<Set<String>> = stringSetPreferencesKey("access_controller_packages")
    val accessControllerSystemAppKey: Preferences.Key<Boolean> = booleanPreferencesKey("access_controller_system_app")
    val tempSavePriceKey: Preferences.Key<Double> = doublePreferencesKey("temp_save_price")
    val tempSavePriceForWebKey: Preferences.Key<Double> = doublePreferencesKey("temp_save_price_for_web")
    val haveFirstShowPrivacyKey: Preferences.Key<Boolean> = booleanPreferencesKey("have_first_show_privacy ")
    val canShowRemainTimeLessTipKey: Preferences.Key<Boolean> = booleanPreferencesKey("can_show_remain_time_less_tip")
    val appOpenCountKey: Preferences.Key<Long> = longPreferencesKey("app_open_count")
    val currentReferrerKey: Preferences.Key<String> = stringPreferencesKey("current_referrer")
    val installReferrerUploadFailedKey: Preferences.Key<Boolean> = booleanPreferencesKey("install_referrer_upload_failed")
    /**
     * As a getter, this evaluates DataStoreHolder.helper on every access rather than storing it.
     */
    val dataStoreHelper get() = DataStoreHolder.helper
    /**
     * Returns the same key object as remainingTimeKey, so both names read and write one stored
     * entry.
     */
    val REMAINING_TIME get() = remainingTimeKey
}
