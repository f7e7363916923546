/*
 * Robolectric tests of the connect result and disconnect result screens, run with ShadowVpnBuilder
 * in place. storeTimes writes a remaining time of 10 min, bonuses of 45 and 90 min and a 10 min
 * timeout before each test, so the expected totals are 55 and 100 min. online switches the active
 * network off or back on to force the flows into their no-ad branch. The disconnect case runs
 * HiveService around a MockWebServer download and checks the traffic the screen shows afterwards.
 */
package app.connectresult

import android.content.Intent
import android.net.ConnectivityManager
import app.countdown.TimeLeftDialog
import app.datastore.DataStoreHelper
import app.interstitial.runUntil
import app.interstitial.startedApp
import app.prefs.PrefKeys
import app.settings.PreferenceKeys
import app.vpn.ExtraKeys
import com.torteren.hiveproxy.R
import com.torteren.hiveproxy.index.connectresult.ConnectResultActivity
import com.torteren.hiveproxy.index.connectresult.DisconnectResultActivity
import com.torteren.hiveproxy.service.HiveService
import com.torteren.hiveproxy.service.ShadowVpnBuilder
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVpnBuilder::class])
class ResultScreensTest {
    private val app = startedApp()
    private val minute = 60_000L

    /**
     * Blocks until the value is written, so a screen built next reads it.
     */
    private fun store(key: androidx.datastore.preferences.core.Preferences.Key<Long>, value: Long) =
        runBlocking { DataStoreHelper.saveLong(app, key, value) }

    private fun remaining() = runBlocking { DataStoreHelper.readLong(app, PreferenceKeys.remainingTimeKey) }

    private fun connectScreen(intent: Intent? = null) =
        Robolectric.buildActivity(ConnectResultActivity::class.java, intent).setup().get()

    @Test
    fun connectScreenShowsTheBonusTimesInWholeMinutesAndBackFinishes() {
        val activity = connectScreen()
        runUntil { activity.binding.resultDurationData.text.isNotEmpty() }
        // 45 min and 90 min are shown as whole minutes with a leading "+ ".
        assertEquals("+ 45 mins", activity.binding.resultDelayData.text.toString())
        assertEquals("+ 90 mins", activity.binding.resultDurationData.text.toString())
        activity.binding.btnMainBack.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun showAddTimeOpensTheTimeLeftDialog() {
        val activity = connectScreen(Intent(app, ConnectResultActivity::class.java).putExtra("showAddTime", true))
        // The showAddTime extra makes the screen open TimeLeftDialog under the tag "log".
        runUntil { activity.supportFragmentManager.findFragmentByTag("log") is TimeLeftDialog }
    }

    // The values start-up also stores from the remote config defaults: 45 and 90 min bonus,
    // 10 min between bonuses given without an ad.
    @Before
    fun storeTimes() {
        store(PreferenceKeys.remainingTimeKey, 10 * minute)
        store(PrefKeys.adDelayKey, 45 * minute)
        store(PrefKeys.adCacheTimeKey, 90 * minute)
        store(PrefKeys.timeout, 10 * minute)
    }

    /** Offline no ad is requested, so the flows take their no-ad branch. */
    private fun online(on: Boolean) {
        val manager = app.getSystemService(ConnectivityManager::class.java)
        // A null active network reads as offline.
        shadowOf(manager).setActiveNetworkInfo(if (on) network else null)
    }

    /**
     * Initialized with the test instance, before any online(false) call, so it holds the default
     * network that online(true) puts back.
     */
    private val network = app.getSystemService(ConnectivityManager::class.java)!!.activeNetworkInfo

    @Test
    fun plus45WithoutAnAdPastTheTimeoutAddsTheTime() {
        online(false)
        // A start 11 min ago is past the 10 min timeout, so the bonus is given without an ad: 10 +
        // 45 = 55 min and no toast.
        store(PrefKeys.startTime, System.currentTimeMillis() - 11 * minute)
        connectScreen().binding.connectController.performClick()
        runUntil { remaining() == 55 * minute }
        assertEquals(null, ShadowToast.getLatestToast())
    }

    @Test
    fun plus45WithAnAdAddsTheTime() {
        // Online, the ad path runs and adds the same 45 min: 10 + 45 = 55.
        connectScreen().binding.connectController.performClick()
        runUntil { remaining() == 55 * minute }
    }

    @Test
    fun plus90WithTheRewardAddsTheTimeAndWithoutAnAdOnlyToasts() {
        val activity = connectScreen()
        online(false)
        activity.binding.tabFirst.performClick()
        runUntil { ShadowToast.getLatestToast() != null }
        // Offline, +90 only toasts, and remaining stays at 10 min.
        assertEquals(app.getString(R.string.show), ShadowToast.getTextOfLatestToast())
        assertEquals(10 * minute, remaining())

        online(true)
        activity.binding.tabFirst.performClick()
        // Online, the reward adds 90 min: 10 + 90 = 100.
        runUntil { remaining() == 100 * minute }
    }

    @Test
    fun disconnectScreenShowsTheBytesCarriedAndBackFinishes() {
        val server = MockWebServer()
        // A 64 KiB body, so the traffic reaches kilobytes.
        server.enqueue(MockResponse().setBody(Buffer().write(ByteArray(64 * 1024))))
        val service = Robolectric.buildService(HiveService::class.java).create().startCommand(0, 1)
        val downloaded = server.url("/").toUrl().openStream().use { it.readBytes().size }
        // CLOSE ends the service with start id 2, after the download.
        service.withIntent(Intent().putExtra(ExtraKeys::class.java.name, "CLOSE")).startCommand(0, 2)
        server.shutdown()

        val activity = Robolectric.buildActivity(DisconnectResultActivity::class.java).setup().get()
        runUntil { activity.binding.resultUnit2.text.isNotEmpty() }
        assertEquals("B", activity.binding.resultUnit1.text.toString())
        // The download's size is the lower bound for the byte figure shown.
        assertTrue(activity.binding.resultValue1.text.toString().toLong() >= downloaded)
        assertEquals("KB", activity.binding.resultUnit2.text.toString())
        activity.binding.tabFirst.performClick()
        assertTrue(activity.isFinishing)
    }
}
