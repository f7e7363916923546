/*
 * Covers the per-app filter screen, using three packages installed through the shadow package
 * manager, one of them a system app. The tests check that the chosen mode and selected packages
 * are saved to the DataStore and reported as an App_Filter analytics event on stop. They check
 * that the popup menu hides and shows system apps, and how filterList orders, filters and marks
 * the app list. Preferences are read straight from the DataStore's flow, and waits move the main
 * looper in short steps.
 */
package appfilter

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.recyclerview.widget.RecyclerView
import app.datastore.DataStoreHelper
import app.settings.PreferenceKeys
import app.settings.dataStore
import appfilter.list.AppInfo
import appfilter.list.filterList
import com.torteren.hiveproxy.R
import com.torteren.hiveproxy.appfilter.AppFilterActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppFilterTest {

    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Clears every stored preference, so mode, selection and the system-app choice start unset
        // in each test.
        runBlocking { context.dataStore.edit { it.clear() } }
        install("pkg.alpha", "Alpha", false)
        // The lower-case label puts beta between Alpha and System, which shows the list is sorted
        // without regard to case.
        install("pkg.beta", "beta", false)
        install("pkg.sys", "System", true)
    }

    private fun install(pkg: String, label: String, system: Boolean) {
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply {
                packageName = pkg
                nonLocalizedLabel = label
                // Only the FLAG_SYSTEM bit marks pkg.sys as a system app.
                flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
            }
        })
    }

    /**
     * Reads the current value straight from the DataStore's flow. Returns null if the key was
     * never written.
     */
    private fun <T> stored(key: Preferences.Key<T>): T? = runBlocking { context.dataStore.data.first()[key] }

    /**
     * At most 1000 rounds of 20 ms looper time each, with 10 ms of sleep so background work can
     * progress.
     */
    private fun waitUntil(condition: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(10)
        }
        fail("condition not met")
    }

    /**
     * Needs filteredApps to have a value; the !! throws otherwise.
     */
    private fun AppFilterActivity.shown() = viewModel.filteredApps.value!!.map { it.packageName }

    /**
     * Works only on a row that is laid out, since findViewHolderForAdapterPosition returns null
     * for other rows.
     */
    private fun RecyclerView.clickRow(position: Int) =
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    @Test
    fun modeAndSelectionAreSavedAndReported() {
        val controller = Robolectric.buildActivity(AppFilterActivity::class.java).setup()
        val activity = controller.get()
        val binding = activity.binding
        waitUntil { binding.contentLayout.visibility == View.VISIBLE && activity.shown().size == 3 }
        assertEquals(listOf("pkg.alpha", "pkg.beta", "pkg.sys"), activity.shown())
        // The app list is hidden until a mode is chosen. Choosing row 1 stores ALLOW and shows the
        // list.
        assertEquals(View.GONE, binding.appList.visibility)

        binding.modeRecycler.clickRow(1)
        waitUntil { stored(PreferenceKeys.controllerModeKey) == "ALLOW" && binding.appList.visibility == View.VISIBLE }
        // The chosen row's label switches to the mode_allow_selected text.
        assertEquals(activity.getString(R.string.mode_allow_selected),
            binding.modeRecycler.findViewHolderForAdapterPosition(1)!!.itemView
                .findViewById<android.widget.TextView>(R.id.tv_row_label)!!.text.toString())

        // Row 1 is pkg.beta, so after this click the stored set holds that one package.
        binding.appRecycler.clickRow(1)
        waitUntil { stored(PreferenceKeys.accessControllerPackagesKey) == setOf("pkg.beta") }
        waitUntil { activity.viewModel.filteredApps.value!!.firstOrNull { it.selected }?.packageName == "pkg.beta" }
        // A toggle refreshes the selection and keeps the order on screen.
        assertEquals(listOf("pkg.alpha", "pkg.beta", "pkg.sys"), activity.shown())

        // Clears the log, so only events logged from pause and stop are matched below.
        ShadowLog.clear()
        // Stopping reports the current choice: an App_Filter event with proxy_method=select and
        // app_count=1 for the one selected package.
        controller.pause().stop()
        waitUntil {
            ShadowLog.getLogsForTag("FirebaseAnalytics").any {
                it.msg.startsWith("App_Filter") && it.msg.contains("proxy_method=select") && it.msg.contains("app_count=1")
            }
        }
        controller.destroy()
    }

    @Test
    fun menuHidesAndShowsSystemApps() {
        val controller = Robolectric.buildActivity(AppFilterActivity::class.java).setup()
        val activity = controller.get()
        waitUntil { activity.shown().size == 3 }

        fun choose(row: Int) {
            // Clicking endLayout opens the popup. The row is looked up by id in its content view,
            // and the helper waits for the popup to close.
            activity.binding.endLayout.performClick()
            waitUntil { shadowOf(context).latestPopupWindow?.isShowing == true }
            val popup = shadowOf(context).latestPopupWindow!!
            popup.contentView.findViewById<View>(row)!!.performClick()
            waitUntil { !popup.isShowing }
        }

        choose(R.id.hide_layout)
        // Hiding stores false, and pkg.sys then drops out of the shown list.
        waitUntil { stored(PreferenceKeys.accessControllerSystemAppKey) == false }
        waitUntil { activity.shown() == listOf("pkg.alpha", "pkg.beta") }

        choose(R.id.show_layout)
        // Showing stores true again, and pkg.sys comes back at its sorted place.
        waitUntil { stored(PreferenceKeys.accessControllerSystemAppKey) == true }
        waitUntil { activity.shown() == listOf("pkg.alpha", "pkg.beta", "pkg.sys") }
        controller.destroy()
    }

    @Test
    fun systemAppsAreDroppedOnlyWhenHiddenAndSelectedAppsComeFirst() {
        // Built without setup, because only viewModel and filterList are used.
        val activity = Robolectric.buildActivity(AppFilterActivity::class.java).get()
        fun app(pkg: String, label: String, system: Boolean = false) = AppInfo(pkg, ColorDrawable(), label, false, system)
        val apps = listOf(app("z", "Zed", system = true), app("c", "carol"), app("b", "Bob"), app("a", "alice"))
        fun listed() = activity.viewModel.selectedAppsFlow.value!!.map { it.packageName to it.selected }

        runBlocking {
            DataStoreHelper.saveBoolean(context, PreferenceKeys.accessControllerSystemAppKey, false)
            activity.filterList(apps, true, setOf("c"))
        }
        // Hidden system apps remove z. Selected c comes first, then alice and Bob sorted without
        // regard to case.
        assertEquals(listOf("c" to true, "a" to false, "b" to false), listed())

        runBlocking {
            DataStoreHelper.saveBoolean(context, PreferenceKeys.accessControllerSystemAppKey, true)
            activity.filterList(apps, true, setOf("c", "z"))
        }
        // With system apps shown, both selected apps come first, carol before Zed without regard
        // to case, then the rest.
        assertEquals(listOf("c" to true, "z" to true, "a" to false, "b" to false), listed())

        // Once sorted, a change of selection alone keeps the given order.
        runBlocking { activity.filterList(apps, false, setOf("b")) }
        // With false, the apps keep the order they were given, and only the selected flags change.
        // z stays in the list because system apps are still shown.
        assertEquals(listOf("z" to false, "c" to false, "b" to true, "a" to false), listed())
    }
}
