/*
 * Supplies the main screen's ViewPager2 with a new fragment for each page position.
 */
package core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.connect.HomeFragment
import com.torteren.hiveproxy.R
import settings.SettingsFragment

/**
 * The main screen's pages, in the order of its bottom navigation: home, Wi-Fi, settings.
 */
class MainPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    /**
     * Must match the branches below, where else covers position 2.
     */
    override fun getItemCount(): Int = 3

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> HomeFragment()
        // A plain Fragment that only inflates page_wifis and has no code of its own.
        1 -> Fragment(R.layout.page_wifis)
        else -> SettingsFragment()
    }
}
