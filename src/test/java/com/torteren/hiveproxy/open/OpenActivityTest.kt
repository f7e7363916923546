/*
 * Checks how the launch screen waits for start-up before it opens MainActivity. Setup waits in
 * real time until the application's referrer check and ad manager are ready. One test launches
 * normally and checks the full progress, the next screen, the stored open count and the open
 * event. The other clears the referrer flag so that only the config timeout can end the wait.
 */
package com.torteren.hiveproxy.open

import android.content.Intent
import android.os.Looper
import app.datastore.DataStoreHelper
import app.settings.PreferenceKeys
import com.torteren.hiveproxy.MainActivity
import com.torteren.hiveproxy.MyApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class OpenActivityTest {
    /**
     * This is a getter because Robolectric makes a new application for every test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MyApplication

    /**
     * Advances the paused main looper's clock by ms and runs all work that falls due in that span.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Lets work off the main thread finish (in real time) while the main looper runs. */
    private fun until(condition: () -> Boolean) {
        // Each round gives 10 ms of looper time and 10 ms of real sleep. After 30 s of real time,
        // check throws IllegalStateException.
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            idle(10)
            Thread.sleep(10)
        }
    }

    private fun openCount() = runBlocking { DataStoreHelper.readLong(app, PreferenceKeys.appOpenCountKey) }

    @Before
    fun awaitStartUp() {
        // Frames then come only as the test advances the clock, not whenever the looper idles.
        ShadowChoreographer.setPaused(true)
        until { app.isReferrerChecked && runBlocking { app.getAdManager().count() } > 0 }
    }

    @Test
    fun launchCountsTheOpenAndOpensMainOnceStartUpIsDone() {
        // Read before launch so the test checks for a rise of exactly one, not for a fixed count.
        val before = openCount()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, OpenActivity::class.java)
        val open = Robolectric.buildActivity(OpenActivity::class.java, intent).setup().get()

        // Start-up is done, so the progress finishes within progressDurationSeconds.
        idle(open.progressDurationSeconds * 1000 + 100)
        until { shadowOf(open).peekNextStartedActivity() != null }
        // Unlike the peek above, nextStartedActivity removes the intent from the record.
        assertEquals(MainActivity::class.java.name, shadowOf(open).nextStartedActivity.component!!.className)
        assertTrue(open.isFinishing)
        assertEquals(100, open.binding.progressView.progress)
        until { openCount() == before + 1 }
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.startsWith("App_Open") && "form=desktop" in it.msg })
    }

    @Test
    fun withoutStartUpTheConfigTimeoutEndsTheWait() {
        // Cleared after setup so this launch sees start-up as unfinished.
        app.isReferrerChecked = false
        val open = Robolectric.buildActivity(OpenActivity::class.java).setup().get()

        // 14 s is short of the 15 s timeout, so nothing has started, the state is false and the
        // progress is only partway.
        idle(14_000)
        assertNull(shadowOf(open).peekNextStartedActivity())
        assertFalse(open.viewModel.value.state.value!!)
        assertTrue(open.binding.progressView.progress in 1..99)

        // After 30 checks (15 s) the timeout sets the state; the progress ends a second later.
        idle(1_100)
        // 14 000 plus 1 100 ms is 15.1 s of looper time, just past the timeout.
        until { open.viewModel.value.state.value!! }
        until { shadowOf(open).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(open).nextStartedActivity.component!!.className)
    }
}
