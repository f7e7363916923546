/*
 * Robolectric tests of the home screen: the connection state views, the node popup, the two bonus
 * time buttons, the connect and disconnect flows, connecting with no smart node, and the weighted
 * node pick. HomeTest holds the shared setup and each case as a plain method, which one subclass
 * at the end runs under @Test. runUntil drives the main looper in 100 ms steps until a condition
 * holds or 30 s of real time pass, and offMain runs DataStore and database work on an IO thread
 * with a 2 s bound. setUp waits for start-up's data, clears the chosen node, builds MainActivity,
 * then waits for HomeFragment and an IP.
 */
package app.connect

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.datastore.DataStoreHelper
import app.datastore.SpeedFormatter
import app.interstitial.events
import app.node.model.NodeSelectMode
import app.prefs.PrefKeys
import app.settings.PreferenceKeys
import app.vpn.ExtraKeys
import com.torteren.hiveproxy.MainActivity
import com.torteren.hiveproxy.MyApplication
import com.torteren.hiveproxy.R
import com.torteren.hiveproxy.index.connectresult.ConnectResultActivity
import com.torteren.hiveproxy.index.connectresult.DisconnectResultActivity
import com.torteren.hiveproxy.nodelist.NodeListActivity
import com.torteren.hiveproxy.service.HiveService
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService

/** Runs the main looper (its clock in steps of 100 ms) until [done] holds. */
fun runUntil(done: () -> Boolean) {
    // The 30 s limit is real time; the looper's own clock, moved by idleFor, runs far ahead of it.
    val end = System.currentTimeMillis() + 30_000
    while (System.currentTimeMillis() < end) {
        // idleFor moves the paused looper's clock by 100 ms and runs every task that falls due, so
        // delayed posts fire without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (done()) return
        // The short real sleep lets coroutines on other threads make progress before the next
        // check.
        Thread.sleep(10)
    }
    fail("timed out")
}

@RunWith(RobolectricTestRunner::class)
// Each case is its own class below, so that surefire runs it in a fresh JVM: the app's DataStore
// and its start-up work outlive a test inside one JVM.
abstract class HomeTest {
    private lateinit var app: MyApplication
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    private lateinit var home: HomeFragment

    @Before
    fun setUp() {
        // The cast needs the manifest's MyApplication, since the tests read its ad and node
        // helpers.
        app = RuntimeEnvironment.getApplication() as MyApplication
        // Start-up stores the nodes (two SMART ones, latencies 10 and 30), the ad ids and the bonus
        // times; the database and the settings outlive a test, so smart connection is set again.
        runUntil { app.adHelper != null && app.rewardManager != null && offMain { smartNodes().isNotEmpty() && DataStoreHelper.readString(app, PrefKeys.rewardAdConfigKey).isNotEmpty() } == true }
        // An empty node name puts the home screen in smart mode; the != null check retries
        // whenever the write exceeds offMain's 2 s bound.
        runUntil { offMain { DataStoreHelper.saveString(app, PreferenceKeys.curNodeNameKey, "") } != null }
        // setup() takes the activity through create, start, resume and visible before the fragment
        // lookup.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        // The fragment may be added by a later looper task, so the test waits for it rather than
        // reading it at once.
        runUntil { activity.supportFragmentManager.fragments.any { it is HomeFragment } }
        home = activity.supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment
        // Smart connection is shown: a SMART node is picked and its IP is the one the ads report.
        runUntil { runCatching { app.ipAddress }.isSuccess }
    }

    // Runs on a worker with a bound, so the main looper that runUntil idles is never blocked for long.
    private fun <T> offMain(block: suspend () -> T): T? = runBlocking(Dispatchers.IO) { withTimeoutOrNull(2_000) { block() } }

    /**
     * A suspending DAO query, so it is called only through offMain or runBlocking.
     */
    private suspend fun smartNodes() = app.getAdManager().findByType(NodeSelectMode.SMART)

    /**
     * Blocks the calling thread on the DataStore read; the value is in milliseconds.
     */
    private fun remaining() = runBlocking { DataStoreHelper.readLong(app, PreferenceKeys.remainingTimeKey) }

    /**
     * Finds a dialog by a view id inside it: null until some DialogFragment has created a view
     * holding that id.
     */
    private fun dialogWith(id: Int) =
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull { it.view?.findViewById<View>(id) != null }

    /**
     * peek does not consume the intent, so runUntil can check it over and over;
     * nextStartedActivity in connect() consumes it.
     */
    private fun nextActivity() = shadowOf(activity).peekNextStartedActivity()?.component?.className

    /**
     * Relies on ConnectionState.values() being in the same order as the views list: the i-th state
     * must show exactly the i-th view.
     */
    fun stateViewsFollowTheConnectionState() {
        val b = home.binding
        val views = listOf(b.disconnectedView, b.connectingView, b.connectedView, b.disconnectingView)
        ConnectionState.values().forEachIndexed { i, state ->
            home.viewModel.setConnectionState(state)
            // The indices of visible views must be exactly [i], so exactly one state view is
            // visible at a time.
            assertEquals(listOf(i), views.indices.filter { views[it].visibility == View.VISIBLE })
            assertEquals(state == ConnectionState.CONNECTED, b.connectedAction.visibility == View.VISIBLE)
        }
    }

    /**
     * Checks the popup in smart mode, where the second option opens the node list, then in manual
     * mode, where the first option returns to smart.
     */
    fun nodePopupMarksTheModeAndEachOptionActs() {
        // The empty node name stored in setUp has to reach the view model first.
        runUntil { home.viewModel.currentNode.value == "" }
        home.binding.secondaryPanel.performClick()
        var popup = shadowOf(app).latestPopupWindow
        assertTrue(popup.contentView.findViewById<View>(R.id.tv_smart_connect)!!.isSelected)
        assertFalse(popup.contentView.findViewById<View>(R.id.tv_manual_select)!!.isSelected)
        // The card stays selected while the popup is open and is cleared when it closes.
        assertTrue(home.binding.connectedNodeCard.isSelected)
        popup.contentView.findViewById<View>(R.id.cl_second_option)!!.performClick()
        assertFalse(popup.isShowing || home.binding.connectedNodeCard.isSelected)
        assertEquals(NodeListActivity::class.java.name, nextActivity())

        // Storing a node name switches to manual mode; the LiveData has to follow the DataStore
        // before the popup opens again.
        runBlocking { DataStoreHelper.saveString(app, PreferenceKeys.curNodeNameKey, "US-01") }
        runUntil { home.viewModel.currentNode.value == "US-01" }
        home.binding.secondaryPanel.performClick()
        popup = shadowOf(app).latestPopupWindow
        assertTrue(popup.contentView.findViewById<View>(R.id.tv_manual_select)!!.isSelected)
        popup.contentView.findViewById<View>(R.id.cl_first_option)!!.performClick()
        // Choosing smart connect empties the stored node name.
        runUntil { runBlocking { DataStoreHelper.readString(app, PreferenceKeys.curNodeNameKey) }.isEmpty() }
    }

    fun plus45RunsTheInterstitialFlowAndAddsTheFirstBonus() {
        val before = remaining()
        // The +45 control starts the interstitial flow, which ends in the dialog tagged "logC".
        home.binding.hintText.performClick()
        runUntil { activity.supportFragmentManager.findFragmentByTag("logC") != null }
        // remaining must grow by exactly the first bonus, so nothing else may change it between
        // the click and this read.
        assertEquals(before + runBlocking { SpeedFormatter.firstBonusTime(app) }, remaining())
        val dialog = activity.supportFragmentManager.findFragmentByTag("logC") as DialogFragment
        // The dialog shows whole minutes by integer division, e.g. 3,300,000 ms / 60000 gives "55
        // min".
        runUntil { dialog.requireView().findViewById<TextView>(R.id.time_left_text)!!.text == "${remaining() / 60000} min" }
    }

    fun plus90RunsTheRewardedFlowAndAddsTheSecondBonus() {
        val before = remaining()
        // The +90 control starts the rewarded flow; its dialog has no tag here, so it is found by
        // the id of a view inside it.
        home.binding.extraPanel.performClick()
        runUntil { dialogWith(R.id.service_text) != null }
        assertEquals(before + runBlocking { SpeedFormatter.secondBonusTime(app) }, remaining())
        val view = dialogWith(R.id.service_text)!!.requireView()
        // The OK text shows the new total in whole minutes with a leading "+".
        runUntil { view.findViewById<TextView>(R.id.ok_text)!!.text == "+${remaining() / 60000} min" }
        assertTrue(view.findViewById<TextView>(R.id.message_text)!!.text.endsWith(" min"))
    }

    private fun connect() {
        // With the notification permission granted, no permission request interrupts the connect.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // A null prepare result means VPN consent is already given, so no consent activity is
        // started.
        ShadowVpnService.setPrepareResult(null)
        home.binding.connectButton.performClick()
        runUntil { nextActivity() == ConnectResultActivity::class.java.name }
        // This call consumes the intent that peekNextStartedActivity only looked at, and requires
        // its showAddTime extra to be true.
        assertTrue(shadowOf(activity).nextStartedActivity.getBooleanExtra("showAddTime", false))
        // The connect must have started HiveService as well as the result screen.
        assertEquals(HiveService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    fun connectWithoutAnAdShowsConnectedAcceptsThePrivacyTipAndStartsTheFreeInterval() {
        // A blank interstitial unit id fails to load, so the connect goes on without an ad.
        runBlocking { DataStoreHelper.saveString(app, PrefKeys.adConfigKey, "") }
        // observeForever also delivers the current value, so the list starts with DISCONNECTED.
        val states = mutableListOf<ConnectionState>()
        home.viewModel.connectionState.observeForever { states += it }
        connect()
        // The exact list also rules out repeated states or a DISCONNECTING step during the
        // connect.
        assertEquals(listOf(ConnectionState.DISCONNECTED, ConnectionState.CONNECTING, ConnectionState.CONNECTED), states)

        // Back on the home screen the privacy tip is gone.
        controller.pause().resume()
        // The test waits for the tip, because resume work may finish on later looper tasks.
        runUntil { home.binding.tipView.visibility == View.GONE }
        // "+45mins" without an ad, inside free_interval since the connect, only toasts.
        runUntil { offMain { DataStoreHelper.readLong(app, PrefKeys.adTime) } != 0L }
        // A bonus without an ad inside the free interval must leave remaining unchanged and show
        // only the toast.
        val before = remaining()
        Robolectric.buildActivity(ConnectResultActivity::class.java).setup().get().binding.connectController.performClick()
        runUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.toastMsg) }
        assertEquals(before, remaining())
    }

    fun disconnectAfterAConnectShowsTheInterstitialSendsCloseAndShowsTheDisconnectScreen() {
        connect()
        // Counts each ad show logged under the MyInterstitial tag; ShadowLog keeps every line, so
        // only the rise after the click matters.
        fun shown() = ShadowLog.getLogsForTag("MyInterstitial").count { it.msg == "onAdShowedFullScreenContent" }
        val shownBefore = shown()
        home.binding.primaryPanel.performClick()
        // The state moves to DISCONNECTING at once, before any looper task runs.
        assertEquals(ConnectionState.DISCONNECTING, home.viewModel.connectionState.value)
        runUntil { nextActivity() == DisconnectResultActivity::class.java.name }
        // Exactly one more interstitial is shown by the disconnect.
        assertEquals(shownBefore + 1, shown())
        // The service receives the CLOSE command under the extra named after ExtraKeys.
        assertEquals("CLOSE", shadowOf(app).nextStartedService.getStringExtra(ExtraKeys::class.java.name))
        // The disconnect also has to record the DisConnected_Node event.
        runUntil { events("DisConnected_Node").isNotEmpty() }
    }

    fun connectWithoutSmartNodesShowsNoServerSelected() {
        // The smart nodes are kept so they can be put back at the end, since the database outlives
        // the test.
        val smart = runBlocking { smartNodes() }
        app.databaseLazy.value.openHelper.writableDatabase.execSQL("DELETE FROM node_info WHERE node_type = 'SMART'")
        home.binding.connectButton.performClick()
        runUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.no_server_selected) }
        // Without a node no service may start.
        assertEquals(null, shadowOf(app).nextStartedService)
        runBlocking { app.getAdManager().insertAll(*smart.toTypedArray()) }
    }

    fun weightedPickDrawsNodesInProportionToTheirLatency() {
        // Latencies 10 and 30: a draw in 0..40 picks the first node for 0-9, the second for 10-39
        // and nodes[0] for 40, so the latency-10 node gets 10 or 11 of 41 draws.
        val picks = runBlocking { (1..1000).map { home.viewModel.pickWeightedNode()!!.latency } }
        assertEquals(setOf(10, 30), picks.toSet())
        // 1000 draws at 10 or 11 of 41 give about 244 or 268 picks of the latency-10 node;
        // 180..340 leaves room for random spread.
        assertTrue(picks.count { it == 10 } in 180..340)
    }
}

/**
 * Each subclass runs one case of HomeTest; a new case needs a method above and a subclass like
 * these.
 */
class StateViewsFollowTheConnectionStateTest : HomeTest() {
    @Test
    fun test() = stateViewsFollowTheConnectionState()
}

class NodePopupMarksTheModeAndEachOptionActsTest : HomeTest() {
    @Test
    fun test() = nodePopupMarksTheModeAndEachOptionActs()
}

class Plus45RunsTheInterstitialFlowAndAddsTheFirstBonusTest : HomeTest() {
    @Test
    fun test() = plus45RunsTheInterstitialFlowAndAddsTheFirstBonus()
}

class Plus90RunsTheRewardedFlowAndAddsTheSecondBonusTest : HomeTest() {
    @Test
    fun test() = plus90RunsTheRewardedFlowAndAddsTheSecondBonus()
}

class ConnectWithoutAnAdShowsConnectedAcceptsThePrivacyTipAndStartsTheFreeIntervalTest : HomeTest() {
    @Test
    fun test() = connectWithoutAnAdShowsConnectedAcceptsThePrivacyTipAndStartsTheFreeInterval()
}

class DisconnectAfterAConnectShowsTheInterstitialSendsCloseAndShowsTheDisconnectScreenTest : HomeTest() {
    @Test
    fun test() = disconnectAfterAConnectShowsTheInterstitialSendsCloseAndShowsTheDisconnectScreen()
}

class ConnectWithoutSmartNodesShowsNoServerSelectedTest : HomeTest() {
    @Test
    fun test() = connectWithoutSmartNodesShowsNoServerSelected()
}

class WeightedPickDrawsNodesInProportionToTheirLatencyTest : HomeTest() {
    @Test
    fun test() = weightedPickDrawsNodesInProportionToTheirLatency()
}
