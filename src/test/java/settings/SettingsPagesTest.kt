/*
 * Hosts SettingsFragment in a bare FragmentActivity and checks where each settings row leads, by
 * clicking it and reading the intent the activity recorded. It also checks the policy page's
 * address. HiveService's running flag is the only state shared between tests, and it is reset
 * after each one.
 */
package settings

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.torteren.hiveproxy.R
import com.torteren.hiveproxy.appfilter.AppFilterActivity
import com.torteren.hiveproxy.policy.PolicyActivity
import com.torteren.hiveproxy.service.HiveService
import com.torteren.hiveproxy.tool.speedTest.SpeedTestActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsPagesTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh activity and fragment.
     */
    private val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    private val activity = controller.get()
    private val fragment = SettingsFragment()

    private fun open(): SettingsFragment {
        // commitNow adds the fragment at once, so its binding is ready when open returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /**
     * Gives null when the click started nothing. The intent is taken off the record, so each
     * result can be read only once.
     */
    private fun clickAndGetStarted(row: View): Intent? {
        row.performClick()
        return shadowOf(activity).nextStartedActivity
    }

    @After
    fun tearDown() {
        HiveService.isRunning = false
    }

    @Test
    fun rowsOpenTheirScreens() {
        val binding = open().binding
        assertEquals("v1.1.6", binding.tvSettings3.text.toString())
        // With the VPN stopped, the app filter row is selected and row 7 is hidden.
        // appFilterIsRefusedWhileTheVpnRuns checks the reverse.
        assertTrue(binding.clSettings1.isSelected)
        assertEquals(View.GONE, binding.clSettings7.visibility)
        assertEquals(AppFilterActivity::class.java.name, clickAndGetStarted(binding.clSettings1)!!.component!!.className)
        assertEquals(SpeedTestActivity::class.java.name, clickAndGetStarted(binding.clSettings6)!!.component!!.className)
        assertEquals(PolicyActivity::class.java.name, clickAndGetStarted(binding.clSettings5)!!.component!!.className)

        // Share wraps its send intent in a chooser, so the send intent is read from EXTRA_INTENT.
        val share = clickAndGetStarted(binding.clSettings3)!!
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // getParcelableExtra without a class argument is deprecated from API 33.
        @Suppress("DEPRECATION")
        val shared = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=" + activity.packageName))
    }

    @Test
    fun feedbackOpensAMailAppOnlyWhenThereIsOne() {
        val binding = open().binding
        // No app resolves mailto: yet, so the click must start nothing.
        assertNull(clickAndGetStarted(binding.clSettings2))

        val mailApp = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "mail.app"; name = "mail.app.Compose" }
        }
        // Registers a mail app for a SENDTO mailto: intent, the same kind of intent the click then
        // sends.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp)
        val mail = clickAndGetStarted(binding.clSettings2)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        // single also fails if there are no addresses or several.
        assertEquals("user.feedback@support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
    }

    @Test
    fun appFilterIsRefusedWhileTheVpnRuns() {
        // Set before open so the fragment sees the VPN running while it builds its views.
        HiveService.isRunning = true
        val binding = open().binding
        assertFalse(binding.clSettings1.isSelected)
        assertEquals(View.VISIBLE, binding.clSettings7.visibility)
        assertNull(clickAndGetStarted(binding.clSettings1))
        assertEquals(activity.getString(R.string.not_support_on_this_device), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun policyPageIsGivenThePolicyAddress() {
        // Built directly rather than from the settings row, so only the WebView's loaded address
        // is checked. lastLoadedUrl records the last loadUrl call.
        val policy = Robolectric.buildActivity(PolicyActivity::class.java).setup().get()
        val webView = policy.binding.contentView as WebView
        assertEquals("https://www.policy-host.example/app/privacy_policy.html", shadowOf(webView).lastLoadedUrl)
    }
}
