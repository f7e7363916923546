/*
 * Shows the launch screen. onCreate builds the binding, starts a 0 to 100 animator that drives the
 * progress view, and launches two coroutines: one records how the app was opened, the other runs
 * the start-up countdown. When the progress view reports completion, OpenActivityTask is launched
 * in the lifecycle scope. If the countdown ends at zero, configTimeout runs.
 */
package com.torteren.hiveproxy.open

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.nodeinfo.NodeInfoViewModel
import app.nodeinfo.OpenActivityTask
import app.nodeinfo.ProgressAnimatorUpdateListener
import app.nodeinfo.ViewModelFactoryProvider
import app.nodeinfo.configTimeout
import app.nodeinfo.openCountAlert
import app.nodeinfo.openCountDesktop
import app.nodeinfo.runCountdown
import com.torteren.hiveproxy.R
import com.torteren.hiveproxy.open.custom.MyProgress
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * The launcher: the progress runs while the application starts up, then the main screen opens.
 */
class OpenActivity : AppCompatActivity() {
    class Binding(val root: View, val progressView: MyProgress)

    lateinit var binding: Binding
    /**
     * This holds the Lazy itself, not the view model; the view model is created only when value is
     * read.
     */
    val viewModel = viewModels<NodeInfoViewModel>(factoryProducer = ViewModelFactoryProvider.INSTANCE)

    /** Seconds the progress takes to finish once start-up is done. */
    val progressDurationSeconds = 1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.open_activity, null)
        binding = Binding(root, root.findViewById(R.id.open_progress)!!)
        setContentView(root)
        // Set before the animator starts, so a completion reported at any point is handled. The
        // task runs in lifecycleScope and is cancelled if the activity is destroyed.
        binding.progressView.competeCallback = { lifecycleScope.launch(block = OpenActivityTask(this)) }

        lifecycleScope.launch {
            // An intent with the launcher category means the app was opened from its home screen
            // icon; any other start takes the alert branch.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)) openCountDesktop() else openCountAlert()
        }

        // Without start-up done, the progress reaches its end shortly after the config timeout.
        val animator = ValueAnimator.ofInt(0, 100).apply {
            addUpdateListener(ProgressAnimatorUpdateListener(0, this@OpenActivity))
            // 30 checks / 2 = 15 seconds, plus 1 second, gives 16000 ms. The division is on Longs,
            // so an odd check count would lose its half second.
            duration = (CONFIG_TIMEOUT_CHECKS / 2 + progressDurationSeconds) * 1000L
        }
        animator.start()
        lifecycleScope.launch {
            // The count sits in a Ref so runCountdown can change it and the result can be read
            // afterwards. configTimeout runs only when the count is left at 0.
            val remaining = Ref.LongRef().apply { element = CONFIG_TIMEOUT_CHECKS }
            runCountdown(remaining, animator)
            if (remaining.element == 0L) configTimeout()
        }
    }

    companion object {
        /** Start-up checks, one each 500 ms, before the config timeout. */
        const val CONFIG_TIMEOUT_CHECKS = 30L
    }
}
