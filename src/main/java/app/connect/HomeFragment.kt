/*
 * Hosts the home screen. onCreateView inflates the layout into a ConnectBinding. onViewCreated
 * observes the view model's connection state and current node, wires six click listeners and
 * launches the background coroutines. Three activity-result launchers all report to
 * HomeResultHandler, which tells them apart by request code. In the VPN path, a granted permission
 * (code 1) either starts the service directly or shows the consent screen (code 2), and a positive
 * consent result reaches startVpnService. onResume and onPause time each visit for a Page_Stay
 * analytics event, and awaitingVpnPermission lets onResume skip its state refresh once after the
 * consent screen.
 */
package app.connect

import kotlinx.coroutines.Job
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.databinding.ConnectBinding
import app.util.AppUtils
import com.torteren.hiveproxy.R
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.launch

class HomeFragment : Fragment() {
    lateinit var settings: Job
    var homeJob: Job? = null
    lateinit var binding: ConnectBinding
    // ─── Loading Indicator Animation ────────────────────────────────────────────
    lateinit var loadingAnimation: Animation
    /**
     * Set by HomeResultHandler just before the VPN consent screen opens, and cleared by the next
     * onResume, so only that one resume is skipped.
     */
    var awaitingVpnPermission = false
    /**
     * Stays 0 until the first onResume, and onPause logs nothing while it is 0.
     */
    var lastResumeTime: Long = 0L

    /**
     * Launchers are registered as fields because the Activity Result API requires registration
     * before the fragment is started. Code 0 may click the connect button when the returned intent
     * asks for it.
     */
    val loginResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), HomeResultHandler<ActivityResult>(this, 0)
    )
    /**
     * Code 1 receives whether the runtime permission was granted.
     */
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(), HomeResultHandler<Boolean>(this, 1)
    )
    /**
     * Code 2 receives the result of the system VPN consent screen.
     */
    val vpnIntentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), HomeResultHandler<ActivityResult>(this, 2)
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToParent false, because the fragment manager attaches the returned
        // view itself.
        val root = inflater.inflate(R.layout.connect, container, false)

        // Looks up a child view the layout must contain
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + root.resources.getResourceName(id)
                )

        // Views that are only checked for presence are looked up in between, in layout order
        binding = ConnectBinding(
            root as ConstraintLayout,
            requireChild<ConstraintLayout>(R.id.cl_home_top),
            requireChild<ConstraintLayout>(R.id.cl_home_panel_1),
            requireChild<ConstraintLayout>(R.id.cl_home_panel_2),
            requireChild<ConstraintLayout>(R.id.cl_home_panel_3),
            requireChild<ConstraintLayout>(R.id.cl_home_panel_4).also {
                // The result is discarded; the lookup only makes onCreateView throw if this panel
                // is missing.
                requireChild<ConstraintLayout>(R.id.cl_home_panel_5)
            },
            requireChild<ConstraintLayout>(R.id.cl_home_panel_6),
            requireChild<ConstraintLayout>(R.id.cl_home_panel_7),
            requireChild<ConstraintLayout>(R.id.cl_home_panel_8).also {
                requireChild<ConstraintLayout>(R.id.cl_home_panel_9)
            },
            requireChild<ConstraintLayout>(R.id.cl_home_panel_10).also {
                requireChild<ConstraintLayout>(R.id.cl_content)
                requireChild<Guideline>(R.id.gl_home_1)
                requireChild<Guideline>(R.id.gl_home_2)
                requireChild<ImageFilterView>(R.id.iv_home_1)
            },
            requireChild<ImageFilterView>(R.id.iv_home_2).also {
                requireChild<ImageFilterView>(R.id.iv_home_3)
                requireChild<ImageFilterView>(R.id.iv_home_4)
            },
            requireChild<ImageFilterView>(R.id.iv_home_5),
            requireChild<ImageFilterView>(R.id.iv_home_6).also {
                requireChild<ImageFilterView>(R.id.iv_home_7)
            },
            requireChild<ConstraintLayout>(R.id.cl_home_panel_11),
            requireChild<LinearLayout>(R.id.ll_home_1),
            requireChild<TextView>(R.id.tv_home_1),
            requireChild<TextView>(R.id.tv_home_2),
            requireChild<TextView>(R.id.tv_home_3).also {
                requireChild<TextView>(R.id.tv_home_4)
            },
            requireChild<TextView>(R.id.tv_home_5),
            requireChild<TextView>(R.id.tv_home_6),
            requireChild<TextView>(R.id.tv_home_7),
            requireChild<TextView>(R.id.tv_home_8).also {
                requireChild<TextView>(R.id.tv_home_9)
            },
            requireChild<TextView>(R.id.tv_home_10),
            requireChild<TextView>(R.id.tv_home_11),
            requireChild<View>(R.id.v_home_1),
            requireChild<View>(R.id.v_indicator)
        )
        return root
    }

    override fun onPause() {
        super.onPause()
        if (lastResumeTime != 0L) {
            // Example: a resume at 1,000 ms and a pause at 4,500 ms log stay_time_ms 3500.
            val duration = System.currentTimeMillis() - lastResumeTime
            Firebase.analytics.logEvent("Page_Stay") {
                param("page_name", "Home")
                param("stay_time_ms", duration)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The time is recorded before the early return, so a visit that comes back from the
        // consent screen is still timed.
        lastResumeTime = System.currentTimeMillis()
        if (awaitingVpnPermission) {
            awaitingVpnPermission = false
            // Resumed from the VPN permission screen; leave the current state as it is.
            return
        }
        // On an ordinary resume, the state is re-read from the system, so a VPN started or stopped
        // while the screen was hidden is shown correctly.
        val isRunning = AppUtils.isVpnRunning(requireContext())
        viewModel.setConnectionState(if (isRunning) ConnectionState.CONNECTED else ConnectionState.DISCONNECTED)
        // Every ordinary resume launches one more progressVisibilityCoroutine. The fragment scope
        // cancels it only when the fragment is destroyed.
        lifecycleScope.launch { progressVisibilityCoroutine() }
    }

    /**
     * Built through the factory that takes the repository from the Application. The instance is
     * kept across configuration changes.
     */
    val viewModel: HomeViewModel by viewModels {
        HomeViewModel.VIEW_MODEL_INITIALIZER
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Pre-load animations
        loadingAnimation =
            AnimationUtils.loadAnimation(requireContext(), R.anim.spinner).apply {
                duration = 2000
                interpolator =
                    LinearInterpolator()
                repeatCount =
                    Animation.INFINITE
            }

        // Bound to viewLifecycleOwner, so the observer is removed in onDestroyView and not left on
        // a dead binding.
        viewModel.connectionState.observe(
            viewLifecycleOwner, ConnectLambda(
                this, 3
            )
        )

        // Runs in the fragment's scope, not the view's, so it keeps going after onDestroyView
        // until the fragment itself is destroyed.
        lifecycleScope.launch {
            TaskProfile(this@HomeFragment)
        }

        viewModel.currentNode.observe(
            viewLifecycleOwner, ConnectLambda(
                this, 4
            )
        )

        // One listener class serves all six views, picked by the index 0 to 5.
        binding.titleText.setOnClickListener(HomeClickListener(this, 0))
        binding.connectButton.setOnClickListener(HomeClickListener(this, 1))
        binding.primaryPanel.setOnClickListener(HomeClickListener(this, 2))
        binding.secondaryPanel.setOnClickListener(HomeClickListener(this, 3))
        binding.hintText.setOnClickListener(HomeClickListener(this, 4))
        binding.extraPanel.setOnClickListener(HomeClickListener(this, 5))

        // TrafficMonitorJob is the only job bound to the view lifecycle, so it stops as soon as
        // the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { TrafficMonitorJob(this@HomeFragment) }

        lifecycleScope.launch { UpdateDurationLabels(this@HomeFragment) }
    }

    /**
     * Called by HomeResultHandler once VPN consent is already held or has just been granted;
     * ConnectFlow runs in the fragment scope.
     */
    internal fun startVpnService() {
        lifecycleScope.launch {
            ConnectFlow(this@HomeFragment)
        }
    }
}
