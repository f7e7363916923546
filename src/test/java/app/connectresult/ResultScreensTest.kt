package app.connectresult

import android.content.Intent
import app.countdown.TimeLeftDialog
import app.datastore.DataStoreHelper
import app.interstitial.runUntil
import app.interstitial.startedApp
import app.prefs.PrefKeys
import app.settings2.PreferenceKeys
import com.torteren.hiveproxy.R
import com.torteren.hiveproxy.index.connectresult.ConnectResultActivity
import com.torteren.hiveproxy.index.connectresult.DisconnectResultActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ResultScreensTest {
    private val app = startedApp()
    private val minute = 60_000L

    private fun store(key: androidx.datastore.preferences.core.Preferences.Key<Long>, value: Long) =
        runBlocking { DataStoreHelper.saveLong(app, key, value) }

    private fun remaining() = runBlocking { DataStoreHelper.readLong(app, PreferenceKeys.remainingTimeKey) }

    private fun connectScreen(intent: Intent? = null) =
        Robolectric.buildActivity(ConnectResultActivity::class.java, intent).setup().get()

    @Test
    fun connectScreenShowsTheBonusTimesInWholeMinutesAndBackFinishes() {
        store(PrefKeys.adDelayKey, 45 * minute + 59_999L)
        store(PrefKeys.adCacheTimeKey, 90 * minute)
        val activity = connectScreen()
        runUntil { activity.binding.résultDuréData.text.isNotEmpty() }
        assertEquals("+ 45 mins", activity.binding.résultDélaiData.text.toString())
        assertEquals("+ 90 mins", activity.binding.résultDuréData.text.toString())
        activity.binding.btnMainBack.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun showAddTimeOpensTheTimeLeftDialog() {
        val activity = connectScreen(Intent(app, ConnectResultActivity::class.java).putExtra("showAddTime", true))
        runUntil { activity.supportFragmentManager.findFragmentByTag("log") is TimeLeftDialog }
    }

    @Test
    fun plus45WithoutAnAdInsideTheTimeoutOnlyToasts() {
        store(PreferenceKeys.remainingTimeKey, 10 * minute)
        store(PrefKeys.adDelayKey, 45 * minute)
        store(PrefKeys.timeout, 60 * minute)
        store(PrefKeys.startTime, System.currentTimeMillis())
        connectScreen().binding.connectController.performClick()
        runUntil { ShadowToast.getLatestToast() != null }
        assertEquals(app.getString(R.string.toastMsg), ShadowToast.getTextOfLatestToast())
        assertEquals(10 * minute, remaining())
    }

    @Test
    fun plus45WithoutAnAdPastTheTimeoutAddsTheTime() {
        store(PreferenceKeys.remainingTimeKey, 10 * minute)
        store(PrefKeys.adDelayKey, 45 * minute)
        store(PrefKeys.timeout, 60 * minute)
        store(PrefKeys.startTime, System.currentTimeMillis() - 61 * minute)
        connectScreen().binding.connectController.performClick()
        runUntil { remaining() == 55 * minute }
        assertEquals(null, ShadowToast.getLatestToast())
    }

    @Test
    fun plus45WithAnAdAddsTheTime() {
        runBlocking { DataStoreHelper.saveString(app, PrefKeys.adConfigKey, "unit-inter") }
        store(PreferenceKeys.remainingTimeKey, 10 * minute)
        store(PrefKeys.adDelayKey, 45 * minute)
        connectScreen().binding.connectController.performClick()
        runUntil { remaining() == 55 * minute }
    }

    @Test
    fun plus90WithTheRewardAddsTheTimeAndWithoutAnAdOnlyToasts() {
        store(PreferenceKeys.remainingTimeKey, 10 * minute)
        store(PrefKeys.adCacheTimeKey, 90 * minute)
        val activity = connectScreen()
        activity.binding.tabFirst.performClick()
        runUntil { ShadowToast.getLatestToast() != null }
        assertEquals(app.getString(R.string.show), ShadowToast.getTextOfLatestToast())
        assertEquals(10 * minute, remaining())

        runBlocking { DataStoreHelper.saveString(app, PrefKeys.rewardAdConfigKey, "unit-reward") }
        activity.binding.tabFirst.performClick()
        runUntil { remaining() == 100 * minute }
    }

    @Test
    fun disconnectScreenShowsTheTrafficTotalAndBackFinishes() {
        val activity = Robolectric.buildActivity(DisconnectResultActivity::class.java).setup().get()
        runUntil { activity.binding.résultatUnité2.text.isNotEmpty() }
        // The stand-in core carries no traffic.
        assertEquals("0" to "B", activity.binding.résultatValeur1.text.toString() to activity.binding.résultatUnité1.text.toString())
        assertEquals("0.00" to "B", activity.binding.résultatValeur2.text.toString() to activity.binding.résultatUnité2.text.toString())
        activity.binding.tabFirst.performClick()
        assertTrue(activity.isFinishing)
    }
}
