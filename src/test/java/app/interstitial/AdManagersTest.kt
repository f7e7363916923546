/*
 * Drives the interstitial and rewarded ad managers held by the application through loading,
 * showing and failing. Each step checks the managers' state flags and the analytics events it
 * logs. The managers come from startedApp, so start-up's stored ad settings are already in place
 * before a test overwrites the unit id it needs. Events are read back from the FirebaseAnalytics
 * log tag through events().
 */
package app.interstitial

import app.datastore.DataStoreHelper
import app.prefs.PrefKeys
import app.ui.ActionCallback
import com.google.android.gms.ads.LoadAdError
import com.torteren.hiveproxy.index.connectresult.ConnectResultActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdManagersTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh activity that has run
     * through setup. It is passed to loadAd and showAd.
     */
    private val app = startedApp()
    private val activity = Robolectric.buildActivity(ConnectResultActivity::class.java).setup().get()

    @Test
    fun interstitialLoadsOnceShowsAndReportsItsValue() {
        runBlocking { DataStoreHelper.saveString(app, PrefKeys.adConfigKey, "unit-inter") }
        val manager = app.adHelper!!
        manager.loadAd(activity)
        // isLoading is already true when loadAd returns, before runUntil moves the looper at all.
        assertTrue(manager.isLoading)
        // A second load while one is in flight is refused.
        manager.loadAd(activity)
        runUntil { manager.interstitialAd != null }
        // Exactly one request and one fill show that the second loadAd made no request of its own.
        assertEquals(1, events("Ad_Request").size)
        assertEquals(1, events("Ad_Fill").size)

        var result: Boolean? = null
        manager.showAd(activity, true) { result = it }
        // interstitialAd is already null when showAd returns, so a shown ad is not held for a
        // second show.
        assertNull(manager.interstitialAd)
        runUntil { result != null && events("Ad_Paid").isNotEmpty() }
        assertEquals(true, result)
        // The paid event carries the ad's value under value_micros. The test expects 2000.
        assertTrue(events("Ad_Paid")[0].contains("value_micros=2000"))
    }

    @Test
    fun aLoadedAdIsKeptForTenHours() {
        runBlocking { DataStoreHelper.saveString(app, PrefKeys.adConfigKey, "unit-inter") }
        val manager = app.adHelper!!
        manager.loadAd(activity)
        runUntil { manager.interstitialAd != null }
        // 10 * 3_600_000 = 36_000_000, so this loadTime is one minute inside the ten-hour window.
        // The ad is still available, and loadAd starts nothing because an ad is held.
        manager.loadTime = System.currentTimeMillis() - 10 * 3_600_000L + 60_000L
        assertTrue(manager.isAdAvailable())
        manager.loadAd(activity)
        assertFalse(manager.isLoading)
        // One millisecond past the ten-hour window: the ad no longer counts as available, so the
        // next loadAd starts a new load.
        manager.loadTime = System.currentTimeMillis() - 10 * 3_600_000L - 1
        assertFalse(manager.isAdAvailable())
        manager.loadAd(activity)
        assertTrue(manager.isLoading)
    }

    @Test
    fun rewardedLoadsShowsAndEarnsItsReward() {
        runBlocking { DataStoreHelper.saveString(app, PrefKeys.rewardAdConfigKey, "unit-reward") }
        val manager = app.rewardManager!!
        manager.loadAd(activity)
        // This second call comes while the first load is in flight. The single request counted
        // below shows it was refused.
        manager.loadAd(activity)
        runUntil { manager.isAdLoaded() }
        assertEquals(1, events("Ad_Request").size)
        assertEquals(1, events("Ad_Fill").size)

        // Ref.BooleanRef lets ActionCallback set the flag when the reward is earned, and lets the
        // test read it afterwards.
        val earned = Ref.BooleanRef()
        var done = false
        manager.showAd(activity, { done = true }, ActionCallback(3, activity, earned))
        // Waits for all three signals: the dismiss lambda has run, the reward is earned and the
        // paid event is logged.
        runUntil { done && earned.element && events("Ad_Paid").isNotEmpty() }
        assertFalse(manager.isShowing)
        // The rewarded manager's paid event is told apart by the RewardInterstitial text in its
        // parameters.
        assertTrue(events("Ad_Paid")[0].contains("RewardInterstitial"))
    }

    @Test
    fun aFailedLoadReportsNoFillInPartsOf100() {
        val manager = app.rewardManager!!
        // Set by hand so the check below shows that the failure callback clears it.
        manager.isLoading = true
        // The callback is built directly on the manager, so onAdFailedToLoad is reached without
        // any real load.
        RewardLoadCallback(manager).onAdFailedToLoad(LoadAdError(1, "Invalid request", "test"))
        assertFalse(manager.isLoading)
        assertTrue(manager.isShowFailed)
        // A message of at most 100 characters is logged whole under the single error key.
        assertTrue(events("Ad_NoFill")[0].contains("error=Invalid request"))

        // 230 characters, which split into two full parts of 100 and one of 30, keyed error_0 to
        // error_2.
        val message = "a".repeat(100) + "b".repeat(100) + "c".repeat(30)
        InterstitialLoadCallback(app.adHelper!!).onAdFailedToLoad(LoadAdError(3, message, "test"))
        val report = events("Ad_NoFill")[1]
        assertTrue(report.contains("error_0=" + "a".repeat(100)))
        assertTrue(report.contains("error_1=" + "b".repeat(100)))
        assertTrue(report.contains("error_2=" + "c".repeat(30)))
        // No part holds more than 100 characters, and the plain error key is not used once the
        // message is split.
        assertFalse(report.contains("b".repeat(101)) || report.contains("error="))
    }
}
