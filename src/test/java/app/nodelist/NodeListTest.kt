/*
 * Covers the node list screen. The tests check how stored nodes are grouped under country
 * initials, what choosing a node saves and returns, and how the latency test writes each node's
 * delay back as its weight. The UI tests first let MyApplication finish start-up, then write a
 * core config.yaml of local socks5 servers and load it through Bridge.nativeLoad, so the core's
 * servers group and the repository hold the same names. waitUntil, row and withText find rows by
 * visible text while moving the main looper.
 */
package app.nodelist

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.room.Room
import app.clash.config.ServerConfigLoader
import app.datastore.DataStoreHelper
import app.node.dao.NodeInfoRepository
import app.node.model.NodeSelectMode
import app.settings.PreferenceKeys
import com.github.kr328.clash.core.bridge.Bridge
import com.torteren.hiveproxy.MyApplication
import com.torteren.hiveproxy.R
import com.torteren.hiveproxy.database.MyDatabase
import com.torteren.hiveproxy.nodelist.NodeListActivity
import com.torteren.hiveproxy.service.HiveService
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import app.node.model.NodeInfo as StoredNode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class NodeListTest {
    /**
     * inName is set to the name, and latency and weight to 0. Test nodes differ only in ip, name,
     * country and mode.
     */
    private fun node(ip: String, name: String, code: String, country: String, mode: NodeSelectMode = NodeSelectMode.MANUAL) =
        StoredNode(ip, name, name, code, country, "", mode, 0, 0)

    private fun waitUntil(check: () -> Boolean) {
        // Bounded by 15 s of wall-clock time. Each round moves the main looper's clock by 50 ms
        // and sleeps 20 ms for background work.
        val end = System.currentTimeMillis() + 15_000
        while (!check()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** Lets start-up load its own core config first, then loads the test's servers. */
    private fun loadServers(app: MyApplication, vararg servers: Pair<String, Int>) {
        val end = System.currentTimeMillis() + 10_000
        // Gives up waiting after 10 s and loads the test's servers anyway, even if
        // isReferrerChecked is still false.
        while (!app.isReferrerChecked && System.currentTimeMillis() < end) Thread.sleep(50)
        val dir = File(app.cacheDir, "core").apply { mkdirs() }
        File(dir, "config.yaml").writeText(
            "proxies:\n" + servers.joinToString("") { (name, port) ->
                "  - {name: $name, type: socks5, server: 127.0.0.1, port: $port}\n"
            } + "proxy-groups:\n  - {name: servers, type: select, proxies: [${servers.joinToString { it.first }}]}\n"
        )
        val loaded = CompletableDeferred<Unit>()
        // The test awaits the deferred passed to nativeLoad, so the core has this config before
        // any screen opens.
        Bridge.nativeLoad(loaded, dir.absolutePath)
        runBlocking { loaded.await() }
    }

    /** The node row (its container) that shows this name. */
    private fun View.row(name: String) =
        generateSequence(withText(name)) { it.parent as? View }.firstOrNull { it.id == R.id.cl_node_container }

    /**
     * Depth-first search in child order. Only an exact, whole-text match counts.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    @Test
    @Config(application = Application::class)
    fun countriesComeUnderTheirFirstLetterInFirstSeenOrder() = runBlocking {
        // With the plain Application set on this test, no MyApplication start-up runs, so the
        // in-memory database holds only the five rows below.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), MyDatabase::class.java).build()
        val repository = NodeInfoRepository(db.getNodeDao())
        repository.insertAll(
            node("10.0.0.1", "FR-01", "FR", "France"),
            node("10.0.0.2", "FI-01", "FI", "Finland"),
            node("10.0.0.3", "SE-01", "SE", "Sweden", NodeSelectMode.SMART),
            node("10.0.0.4", "DE-01", "DE", "Germany"),
            node("10.0.0.5", "FR-02", "FR", "France")
        )

        // Each group's type is 0 for a letter header and 1 for a country. Countries follow the
        // order of their first inserted node.
        val groups = NodeListViewModel(repository).loadGroupedNodes()

        // France comes before Finland because FR-01 was inserted first. Sweden is missing because
        // its only node is SMART.
        assertEquals(listOf("F", "France", "Finland", "G", "Germany"), groups.map { it.country })
        assertEquals(listOf(0, 1, 1, 0, 1), groups.map { it.type })
        // The second FR node, inserted last, still joins the France group, in insertion order.
        assertEquals(listOf("FR-01", "FR-02"), groups[1].nodeInfoList.map { it.name })
        // Every country group starts expanded and unselected.
        assertTrue(groups.filter { it.type == 1 }.all { it.isExpand && !it.isSelect })
        db.close()
    }

    @Test
    fun choosingANodeMakesItCurrentAndReturnsNeedToConnect() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        // Set to false before the list opens. The result below expects needToConnect to be true in
        // this state.
        HiveService.isRunning = false
        loadServers(app, "PT-01" to 1, "PT-02" to 2)
        runBlocking { app.getAdManager().insertAll(node("10.8.0.1", "PT-01", "PT", "Portugal"), node("10.8.0.2", "PT-02", "PT", "Portugal")) }
        // The saved node is no longer in the list.
        runBlocking { DataStoreHelper.saveString(app, PreferenceKeys.curNodeNameKey, "GONE-01") }
        val controller = Robolectric.buildActivity(NodeListActivity::class.java).setup()
        val activity = controller.get()

        // Polls until a row showing PT-02 is in view d, then clicks that row's container.
        waitUntil { activity.binding.d.row("PT-02") != null }
        activity.binding.d.row("PT-02")!!.performClick()

        // The click ends with the activity finishing. The result is read after it has been
        // destroyed.
        waitUntil { activity.isFinishing }
        controller.pause().stop().destroy()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("needToConnect", false))
        // The selector is patched last, after both names are saved.
        waitUntil { ServerConfigLoader.loadServers().now == "PT-02" }
        // Both the current and the in-node name keys end up holding the chosen name, replacing the
        // missing GONE-01.
        assertEquals("PT-02", runBlocking { DataStoreHelper.readString(app, PreferenceKeys.curNodeNameKey) })
        assertEquals("PT-02", runBlocking { DataStoreHelper.readString(app, PreferenceKeys.inNodeNameKey) })
    }

    @Test
    fun latencyTestWritesEachDelayAsTheNodesWeight() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val loopback = InetAddress.getByName("127.0.0.1")
        // This socket stays open for the whole block, so NL-01 points at a port with a listener.
        ServerSocket(0, 50, loopback).use { open ->
            val closedPort = ServerSocket(0, 50, loopback).use { it.localPort }
            loadServers(app, "NL-01" to open.localPort, "NL-02" to closedPort)
            runBlocking { app.getAdManager().insertAll(node("10.9.0.1", "NL-01", "NL", "Netherlands"), node("10.9.0.2", "NL-02", "NL", "Netherlands")) }
            val activity = Robolectric.buildActivity(NodeListActivity::class.java).setup().get()

            // View e starts the latency test. Its status is TESTING as soon as the click returns.
            activity.binding.e.performClick()
            assertEquals(LoadStatus.TESTING, activity.viewModel.loadStatus.value)
            waitUntil { activity.viewModel.loadStatus.value == LoadStatus.FINISHED }

            val weights = runBlocking { listOf("NL-01", "NL-02").map { app.getAdManager().findByName(it)!!.weight } }
            // The reachable node gets a delay from 1 to 65534. The closed port gives exactly
            // 65535.
            assertTrue(weights[0] in 1 until 65535)
            assertEquals(65535, weights[1])
            // The reloaded list shows the unreachable node's weight as the timeout label.
            waitUntil { activity.binding.d.row("NL-02")?.withText("Timeout") != null }
        }
    }
}
