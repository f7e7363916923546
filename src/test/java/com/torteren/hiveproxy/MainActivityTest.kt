/*
 * Checks MainActivity's navigation and its background handling under Robolectric. After each
 * action the main looper is run before checking, because the effects checked only show once queued
 * work has run.
 */
package com.torteren.hiveproxy

import android.os.Looper
import android.widget.TextView
import androidx.startup.InitializationProvider
import app.connect.HomeFragment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import settings.SettingsFragment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun eachBottomItemShowsItsPage() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Each pair is a menu item and the pager index it must show. Ending on online checks that
        // the pager can also move back to index 0.
        val pages = listOf(R.id.nav_wifis to 1, R.id.nav_settings to 2, R.id.nav_online to 0)
        for ((item, page) in pages) {
            activity.binding.bottomNav.selectedItemId = item
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(page, activity.binding.pager.currentItem)
        }
        val fragments = activity.supportFragmentManager
        // ViewPager2's FragmentStateAdapter tags each fragment as f plus its item id, which is the
        // position by default. It makes a fragment only once its page has been shown, and the loop
        // above has shown all three.
        assertTrue(fragments.findFragmentByTag("f0") is HomeFragment)
        assertTrue(fragments.findFragmentByTag("f2") is SettingsFragment)
        // Page 1 is checked through its view: its first child must be a TextView holding the wifis
        // title.
        val wifis = fragments.findFragmentByTag("f1")!!.requireView() as android.view.ViewGroup
        assertEquals(activity.getString(R.string.home_wifis_title), (wifis.getChildAt(0) as TextView).text)
    }

    @Test
    fun leavingTheAppBlocksAdsAndComingBackClearsIt() {
        // The host's part: Robolectric does not start the manifest's providers, a device does.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val app = controller.get().application as MyApplication
        controller.pause().stop()
        // The process lifecycle reports the stop after a short delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(app.isAdBlocked)
        // The process lifecycle reports a start without delay, so no idling is needed before this
        // check.
        controller.start().resume()
        assertFalse(app.isAdBlocked)
    }
}
