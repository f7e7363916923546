package scratchcore

import android.content.Intent
import app.vpn.ExtraKeys
import com.torteren.hiveproxy.service.HiveService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HiveScratchTest {
    @Test
    fun start() {
        val c = Robolectric.buildService(HiveService::class.java, Intent()).create()
        val r = runCatching { c.startCommand(0, 1) }
        println("DBG start=" + r + " running=" + HiveService.isRunning)
        val c2 = Robolectric.buildService(HiveService::class.java, Intent().putExtra(ExtraKeys::class.java.name, "CLOSE")).create().startCommand(0, 2)
        println("DBG close running=" + HiveService.isRunning)
    }
}
