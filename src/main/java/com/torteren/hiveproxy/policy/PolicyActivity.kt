/*
 * Shows the privacy policy page in a full-screen WebView and reports how long the user stayed on
 * it. onCreate builds the layout by hand and applies edge-to-edge and inset handling. onResume
 * stamps a start time and onPause logs the elapsed time as a Page_Stay analytics event, so each
 * resume and pause pair produces one event.
 */
package com.torteren.hiveproxy.policy

import insets.InsetsListener
import insets.ViewCompatTagMap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torteren.hiveproxy.R
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import edge.EdgeToEdgeHelper
import analytics.AnalyticsHolder
import ui.BaseActivity
import compat.RowBinding
import app.view.ViewBinder

class PolicyActivity : BaseActivity() {

    /**
     * Zero means no onResume has run yet; onPause skips logging in that case.
     */
    private var pageStartTime: Long = 0

    lateinit var binding: RowBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeHelper.enable(this)
        val view = layoutInflater.inflate(R.layout.activity_policy, null, false)
        val layout = view as ConstraintLayout
        // Throws if the layout lacks the web_view id, naming the missing resource, rather than
        // failing later on a null view.
        val webView = ViewBinder.findChildViewById(view, R.id.web_view) as WebView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.web_view)
            )
        binding = RowBinding(layout, layout, webView, 13)
        val root = when (binding.variant) {
            13 -> binding.rootView as ConstraintLayout
            else -> binding.mainView as ConstraintLayout
        }
        setContentView(root)

        // Looks up R.id.main after setContentView, because the view only exists in the activity
        // hierarchy once content is set.
        ViewCompatTagMap.setInsetsListener(findViewById<View>(R.id.main), InsetsListener(15))

        (binding.contentView as WebView).loadUrl("https://www.policy-host.example/app/privacy_policy.html")
    }

    override fun onPause() {
        super.onPause()
        if (pageStartTime != 0L) {
            // Measured from the latest onResume, so a resume at t followed by a pause 4200 ms
            // later logs stay_time_ms 4200.
            val duration = System.currentTimeMillis() - pageStartTime
            val analytics: FirebaseAnalytics = AnalyticsHolder.getAnalytics()
            val params = ParametersBuilder()
            params.param("page_name", "Privacy_Policy")
            params.param("stay_time_ms", duration)
            analytics.logEvent("Page_Stay", params.bundle)
        }
    }

    override fun onResume() {
        super.onResume()
        pageStartTime = System.currentTimeMillis()
    }
}
