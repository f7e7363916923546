/*
 * Builds the settings screen: it inflates the layout, checks that every required child view
 * exists, and wraps them in a binding. onViewCreated then attaches a click listener to each
 * settings row. onResume switches the app-filter row and the cl_settings_7 row according to device
 * support and stamps a start time. onPause logs the time since that stamp to Firebase Analytics as
 * a page-stay event. The binding and the start time are the state shared across these lifecycle
 * calls.
 */
package settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import analytics.AnalyticsHolder
import com.torteren.hiveproxy.databinding.FragmentSettingsBinding
import com.google.firebase.analytics.ParametersBuilder
import app.util.AppUtils
import app.view.ViewBinder
import com.torteren.hiveproxy.R

class SettingsFragment : Fragment() {

    /**
     * This is assigned only when onCreateView succeeds. onViewCreated, onResume and onPause all
     * read it, so they depend on onCreateView having returned rather than thrown.
     */
    lateinit var binding: FragmentSettingsBinding
    /**
     * A value of 0 means onResume has not yet run, and onPause skips logging in that case.
     */
    var startTime: Long = 0


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With attachToRoot set to false, the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_settings, container, false)
        // Tracks the view id that is looked up, for the error message below
        var id = R.id.cl_settings_1
        // Each lookup runs only if every earlier one succeeded, and id is advanced before each
        // lookup. When a view is missing, id therefore still names the first missing one. For
        // example, if cl_settings_4 is absent, the chain stops with id equal to
        // R.id.cl_settings_4, and the exception below reports that name.
        val layout = ViewBinder.findChildViewById(view, R.id.cl_settings_1) as ConstraintLayout?
        if (layout != null) {
            id = R.id.cl_settings_2
            val layout1 = ViewBinder.findChildViewById(view, R.id.cl_settings_2) as ConstraintLayout?
            if (layout1 != null) {
                id = R.id.cl_settings_3
                val layout2 = ViewBinder.findChildViewById(view, R.id.cl_settings_3) as ConstraintLayout?
                if (layout2 != null) {
                    id = R.id.cl_settings_4
                    val layout3 = ViewBinder.findChildViewById(view, R.id.cl_settings_4) as ConstraintLayout?
                    if (layout3 != null) {
                        id = R.id.cl_settings_5
                        val layout4 = ViewBinder.findChildViewById(view, R.id.cl_settings_5) as ConstraintLayout?
                        if (layout4 != null) {
                            id = R.id.cl_settings_6
                            val layout5 = ViewBinder.findChildViewById(view, R.id.cl_settings_6) as ConstraintLayout?
                            if (layout5 != null) {
                                id = R.id.cl_settings_7
                                val layout6 = ViewBinder.findChildViewById(view, R.id.cl_settings_7) as ConstraintLayout?
                                if (layout6 != null) {
                                    // cl_content is checked between cl_settings_7 and
                                    // cl_settings_8, matching its slot as layout7 in the binding
                                    // constructor.
                                    id = R.id.cl_content
                                    val layout7 = ViewBinder.findChildViewById(view, R.id.cl_content) as ConstraintLayout?
                                    if (layout7 != null) {
                                        id = R.id.cl_settings_8
                                        val layout8 = ViewBinder.findChildViewById(view, R.id.cl_settings_8) as ConstraintLayout?
                                        if (layout8 != null) {
                                            id = R.id.cl_settings_9
                                            val layout9 = ViewBinder.findChildViewById(view, R.id.cl_settings_9) as ConstraintLayout?
                                            if (layout9 != null) {
                                                id = R.id.gl_settings
                                                // The as casts accept null but not a view of another
                                                // type. A view that exists with the wrong class
                                                // throws ClassCastException here rather than
                                                // reaching the missing-view message.
                                                val guideline = ViewBinder.findChildViewById(view, R.id.gl_settings) as Guideline?
                                                if (guideline != null) {
                                                    id = R.id.iv_settings
                                                    val imageFilterView = ViewBinder.findChildViewById(view, R.id.iv_settings) as ImageFilterView?
                                                    if (imageFilterView != null) {
                                                        id = R.id.tv_settings_1
                                                        val textView = ViewBinder.findChildViewById(view, R.id.tv_settings_1) as TextView?
                                                        if (textView != null) {
                                                            id = R.id.tv_settings_2
                                                            val textView1 = ViewBinder.findChildViewById(view, R.id.tv_settings_2) as TextView?
                                                            if (textView1 != null) {
                                                                id = R.id.tv_settings_3
                                                                val textView2 = ViewBinder.findChildViewById(view, R.id.tv_settings_3) as TextView?
                                                                if (textView2 != null) {
                                                                    // The root must itself be a ConstraintLayout. The
                                                                    // ten layout arguments share a type and are passed
                                                                    // by position, so their order must follow the
                                                                    // binding constructor's parameters.
                                                                    binding = FragmentSettingsBinding(
                                                                        view as ConstraintLayout, layout,
                                                                        layout1, layout2, layout3, layout4, layout5,
                                                                        layout6, layout7, layout8, layout9,
                                                                        guideline, imageFilterView, textView, textView1, textView2
                                                                    )
                                                                    return binding.root
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when one lookup returned null. getResourceName turns the numeric id
        // into its package:type/name form for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // The version label is a fixed string set here, not read from package info.
        binding.tvSettings3.text = "v1.1.6"
        // Row mapping: clSettings1 opens the app filter (type 0), clSettings6 the speed test (1),
        // clSettings5 the policy page (2), and clSettings2 uses type 3, which falls into
        // ClickHandler's mail branch.
        binding.clSettings1.setOnClickListener(ClickHandler(this, 0))
        binding.clSettings6.setOnClickListener(ClickHandler(this, 1))
        binding.clSettings3.setOnClickListener(HomeClickListener())
        binding.clSettings5.setOnClickListener(ClickHandler(this, 2))
        binding.clSettings2.setOnClickListener(ClickHandler(this, 3))

    }

    override fun onResume() {
        super.onResume()
        // The stamp is taken on every resume, so each visible stretch is measured on its own.
        startTime = System.currentTimeMillis()

        // A true value means the app filter is unavailable. In that case the filter row is
        // deselected and clSettings7 is shown. Otherwise the row is selected and clSettings7 is
        // hidden.
        val selected = AppUtils.isAppFilterUnavailable(requireContext())
        if (selected) {
            binding.clSettings1.isSelected = false
            binding.clSettings7.visibility = View.VISIBLE
        } else {
            binding.clSettings1.isSelected = true
            binding.clSettings7.visibility = View.GONE
        }
    }

    override fun onPause() {
        super.onPause()

        if (startTime != 0L) {
            val endTime = System.currentTimeMillis()
            // For example, resuming at 1,000 ms and pausing at 4,500 ms logs a stay_time_ms of
            // 3,500.
            val duration = endTime - startTime
            val firebaseAnalytics = AnalyticsHolder.getAnalytics()
            val params = ParametersBuilder()
            params.param("page_name", "Setting")
            params.param("stay_time_ms", duration)
            // The event is named Page_Stay and carries page_name Setting, so stays on this screen
            // can be told apart from those on other pages.
            firebaseAnalytics.logEvent("Page_Stay", params.bundle)
        }
    }

    companion object {

        const val DEFAULT_ID = 0
    }

}
