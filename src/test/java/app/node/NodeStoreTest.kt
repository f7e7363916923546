/*
 * Checks that nodes written through NodeInfoRepository can be read back by type, country and name,
 * and that a row written again replaces the stored one. It uses a file-backed database that is
 * closed and opened again, so the second half reads what the first half stored. The NodeInfo
 * arguments run ip, name, inName, country code, country, an empty string, mode, latency and
 * weight, as the Paris 1 checks show.
 */
package app.node

import android.app.Application
import app.db.coroutines.RoomCoroutines
import app.node.dao.NodeInfoRepository
import app.node.model.NodeInfo
import app.node.model.NodeSelectMode.MANUAL
import app.node.model.NodeSelectMode.SMART
import app.node.storage.InsertNodesTask
import app.node.storage.impl.NodeDatabase
import com.torteren.hiveproxy.database.MyDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import storage.FlowUtils

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NodeStoreTest {
    /**
     * The database name is fixed, so each call opens the same file, and a second open sees the
     * rows written by the first.
     */
    private fun open() =
        FlowUtils.databaseBuilder(RuntimeEnvironment.getApplication(), MyDatabase::class.java, "node_store_test").build()

    @Test
    fun nodesWrittenThroughTheRepositoryReadBack() = runBlocking {
        // Declared with var so the test can reopen the database and make a new repository on the
        // same file.
        var database = open()
        var repository = NodeInfoRepository(database.getNodeDao())
        repository.insertAll(
            NodeInfo("10.0.0.1", "Tokyo 1", "jp1", "JP", "Japan", "", SMART, 10, 0),
            NodeInfo("10.0.0.2", "Paris 1", "fr1", "FR", "France", "", MANUAL, 30, 5),
            NodeInfo("10.0.0.3", "Paris 2", "fr2", "FR", "France", "", MANUAL, 20, 0),
            NodeInfo("10.0.0.4", "Berlin 1", "de1", "DE", "Germany", "", MANUAL, 40, 0)
        )

        assertEquals(4, repository.count())
        assertEquals(listOf("10.0.0.1"), repository.findByType(SMART).map { it.ip })
        assertEquals(setOf("Paris 1", "Paris 2"), repository.findByCountry("FR", MANUAL).map { it.name }.toSet())
        // Expected to be 1 for these four rows, where Paris 1 is the only node with a non-zero
        // weight.
        assertEquals(1, repository.pickWeightedNode())
        // findByName matches on name alone. Contrast findManualByName below, which also needs the
        // MANUAL type.
        val paris = repository.findByName("Paris 1")!!
        assertEquals(listOf("fr1", "FR", "France", "MANUAL", "30", "5"),
            listOf(paris.inName, paris.countryCode, paris.country, paris.nodeType.name, "${paris.latency}", "${paris.weight}"))
        // The manual lookup matches the type too, so a SMART node is not found by it.
        assertNull(repository.findManualByName("Tokyo 1"))

        // A node written back (as the latency test and syncRecords do) replaces the stored row.
        val node = repository.findManualByName("Paris 1")!!
        // Changed on the loaded object only. Nothing is stored until the insert task below runs.
        node.weight = 42
        // The cast works only while getNodeDao returns a NodeDatabase, whose database the task
        // runs against.
        val dao = repository.dao as NodeDatabase
        // The count of 4 after reopening shows the row was replaced, not added a second time.
        RoomCoroutines.execute(dao.database, InsertNodesTask(1, dao, node))

        // Reopening checks the stored schema identity.
        database.close()
        // Opening again has to accept the schema stored by the first open before any row can be
        // read.
        database = open()
        repository = NodeInfoRepository(database.getNodeDao())
        assertEquals(4, repository.count())
        assertEquals(42, repository.findNodeByName("Paris 1")!!.weight)
        database.close()
    }
}
