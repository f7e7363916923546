package com.torteren.hiveproxy

import android.os.Looper
import android.widget.TextView
import app.connect.HomeFragment
import org.junit.Assert.assertEquals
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
        val pages = listOf(R.id.nav_wifis to 1, R.id.nav_settings to 2, R.id.nav_online to 0)
        for ((item, page) in pages) {
            activity.binding.bottomNav.selectedItemId = item
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(page, activity.binding.pager.currentItem)
        }
        val fragments = activity.supportFragmentManager
        assertTrue(fragments.findFragmentByTag("f0") is HomeFragment)
        assertTrue(fragments.findFragmentByTag("f2") is SettingsFragment)
        val wifis = fragments.findFragmentByTag("f1")!!.requireView() as android.view.ViewGroup
        assertEquals(activity.getString(R.string.home_wifis_title), (wifis.getChildAt(0) as TextView).text)
    }
}
