/*
 * Checks that the several DataStore helpers and key names reach the same stored preferences, using
 * a plain Application so the app's start-up work does not run. It covers defaults for absent keys,
 * reads through other names for the same key, Flow reads, and the first bonus being added to the
 * stored remaining time.
 */
package app.datastore

import android.app.Application
import app.interstitial.DelayHelper
import app.prefs.PrefKeys
import app.settings.PreferenceKeys
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsStoreTest {
    @Test
    fun settingsWrittenThroughTheHelpersReadBack() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // An absent key gives its default.
        assertEquals(1.5, PreferenceKeys.dataStoreHelper.getDouble(context, PreferenceKeys.tempSavePriceForWebKey, 1.5), 0.0)
        assertEquals(7L, PreferenceKeys.dataStoreHelper.getLong(context, PreferenceKeys.serviceDurationKey, 7L))

        // Written under one name, read under the others.
        DataStoreHelper.saveString(context, PreferenceKeys.curNodeNameKey, "Paris 1")
        // curNodeNameKey and CUR_NODE_NAME_KEY must name one preference, or this read falls back
        // to the default.
        assertEquals("Paris 1", DataStoreHelper.readString(context, DataStoreHelper.CUR_NODE_NAME_KEY))
        DataStoreHelper.saveBoolean(context, PreferenceKeys.haveFirstShowPrivacyKey, true)
        assertTrue(DataStoreHelper.getBoolean(context, PrefKeys.KEY_IS_ADS_PRIVACY_AGREEMENT, false))
        assertTrue(DataStoreHelper.observe(context, PreferenceKeys.haveFirstShowPrivacyKey).first())
        PreferenceKeys.dataStoreHelper.savePref(context, PreferenceKeys.REMAINING_TIME, 300_000L)
        assertEquals(300_000L, DataStoreHelper.getLongFlow(context, DataStoreHelper.REMAINING_TIME_KEY).first())

        // The bonus time is added to the stored remaining time.
        DataStoreHelper.saveLong(context, PrefKeys.adDelayKey, 600_000L)
        DelayHelper.instance.scheduleFirstEvent(context)
        // 300,000 ms stored plus the 600,000 ms bonus gives 900,000 ms.
        assertEquals(900_000L, PrefKeys.gcTimeLeftFlow(context))
    }
}
