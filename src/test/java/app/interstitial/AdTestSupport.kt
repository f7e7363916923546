/*
 * Shared helpers for the ad tests. They wait by moving the main looper, give an application whose
 * start-up has finished, and read logged analytics events by name.
 */
package app.interstitial

import android.os.Looper
import app.datastore.DataStoreHelper
import app.prefs.PrefKeys
import com.torteren.hiveproxy.MyApplication
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Runs the main looper (its clock in steps of 100 ms) until [done] holds. */
fun runUntil(done: () -> Boolean) {
    // 600 rounds of 100 ms give at most 60 s of looper time. The 5 ms sleep between rounds lets
    // background threads make progress.
    repeat(600) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The condition is checked only after an idle step, so even a condition that is already
        // true costs one 100 ms step.
        if (done()) return
        Thread.sleep(5)
    }
    fail("timed out")
}

/**
 * The application once the ad SDK stand-in has made both managers and start-up has stored the
 * remote config's ad ids and times (tests then overwrite them).
 */
fun startedApp(): MyApplication {
    val app = RuntimeEnvironment.getApplication() as MyApplication
    runUntil {
        // A non-zero timeout value shows that start-up has finished storing the remote config's
        // settings.
        app.adHelper != null && app.rewardManager != null &&
            runBlocking { DataStoreHelper.readLong(app, PrefKeys.timeout) } != 0L
    }
    // Gives ipAddress a fixed value before any test logs ad events.
    app.ipAddress = "10.0.0.1"
    return app
}

/** The analytics events logged so far, as "name Bundle[{params}]". */
fun events(name: String): List<String> =
    ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }.filter { it.startsWith("$name ") }
