/*
 * Checks application start-up from end to end under Robolectric. The first test polls until the
 * referrer check has finished and the node repository holds six rows. It then checks the SMART and
 * MANUAL node lists, the ad ids and times saved through DataStoreHelper, and the core YAML written
 * under files/remote. The second test calls parseServerList directly on small JSON arrays to pin
 * down how missing fields are handled.
 */
package app.init

import app.datastore.DataStoreHelper
import app.node.model.NodeSelectMode.MANUAL
import app.node.model.NodeSelectMode.SMART
import app.prefs.PrefKeys
import com.torteren.hiveproxy.MyApplication
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StartUpTest {
    @Test
    fun freshStartStoresServerListsAdSettingsAndCoreConfig() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        // The value returned by getAdManager is used as the node repository: count and findByType
        // are called on it.
        val repository = app.getAdManager()
        // Start-up runs off the main thread: remote config defaults, then AdTimerTask.
        withTimeout(30_000) { while (!app.isReferrerChecked || repository.count() < 6) delay(20) }

        // server_info's auto_connect weights become the SMART nodes' latencies.
        assertEquals(listOf("Smart-01" to 10, "Smart-02" to 30), repository.findByType(SMART).map { it.name to it.latency }.sortedBy { it.first })
        // Both lists are sorted first, so the repository's row order is not part of the check.
        // "US" appears twice, which shows that two nodes sharing a country code are both kept.
        assertEquals(listOf("DE", "JP", "US", "US"), repository.findByType(MANUAL).map { it.countryCode }.sorted())

        // Each value is read back through DataStoreHelper, so these checks cover what start-up
        // wrote under each key, not the remote config itself.
        assertEquals("ca-app-pub-3940256099942544/1033173712", DataStoreHelper.readString(app, PrefKeys.adConfigKey))
        assertEquals("ca-app-pub-3940256099942544/5354046379", DataStoreHelper.readString(app, PrefKeys.rewardAdConfigKey))
        assertEquals(2_700_000L, DataStoreHelper.readLong(app, PrefKeys.adDelayKey))
        assertEquals(5_400_000L, DataStoreHelper.readLong(app, PrefKeys.adCacheTimeKey))
        assertEquals(600_000L, DataStoreHelper.readLong(app, PrefKeys.timeout))

        val yaml = File(app.filesDir, "remote/config.yaml").readText()
        // The file must match the remote config's server_yaml string exactly, so start-up writes
        // it out unchanged.
        assertEquals(app.getRemoteConfig().getString("server_yaml"), yaml)
        // Checks the literal block layout, with two-space indentation: a select group named
        // servers under proxy-groups.
        assert(yaml.contains("proxy-groups:\n  - name: servers\n    type: select"))
    }

    @Test
    fun parseServerListTakesAMissingWeightAsZeroAndThrowsOnAMissingStringField() {
        val node = """{"ip":"127.0.0.9","name":"Test","inName":"Test-in","countryCode":"FR","country":"France"}"""
        // single() fails the test unless the one-element array gives exactly one node.
        val parsed = MyApplication.parseServerList("[$node]", MANUAL).single()
        // The JSON has no weight, so latency comes out as 0. nodeType is the mode passed in, not a
        // value read from the JSON.
        assertEquals(listOf("127.0.0.9", "Test", "Test-in", "FR", "France", "MANUAL", "0"),
            listOf(parsed.ip, parsed.name, parsed.inName, parsed.countryCode, parsed.country, parsed.nodeType.name, "${parsed.latency}"))

        // The second element lacks countryCode and country, so parsing the whole array throws. The
        // valid first element does not produce a partial list.
        assertThrows(JSONException::class.java) {
            MyApplication.parseServerList("[$node, {\"ip\":\"127.0.0.10\",\"name\":\"NoCountry\",\"inName\":\"x\",\"weight\":5}]", SMART)
        }
    }
}
