/*
 * Runs the speed test screen. It inflates the layout, pads the root view by the system-bar insets
 * and sets up an endlessly rotating loading animation. The view model's state and event LiveData
 * both go to SpeedTestStateHandler, each built with a different integer argument. The test itself
 * runs in SpeedTestRunnerJob, launched in lifecycleScope with this activity passed in. The
 * binding, the animation and the three sample lists are public, and binding and loadingAnimation
 * are lateinit, so they can only be used after onCreate assigns them. The time between onResume
 * and onPause is logged as a page-stay analytics event.
 */
package com.torteren.hiveproxy.tool.speedTest

import analytics.AnalyticsHolder
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import ui.BaseActivity
import com.torteren.hiveproxy.R
import databinding.SpeedTestBinding
import kotlinx.coroutines.launch
import app.speedtest.SpeedTestRunnerJob
import app.speedtest.SpeedTestStateHandler
import app.speedtest.SpeedTestViewModel
import app.speedtest.ViewModelDefaults
import app.connectresult.tasks.SharedClickListener

class SpeedTestActivity : BaseActivity() {

    lateinit var binding: SpeedTestBinding
    lateinit var loadingAnimation: Animation
    private var startTimeMillis: Long = 0L

    val viewModel: SpeedTestViewModel by viewModels(
        factoryProducer = ViewModelDefaults.speedTestFactory
    )

    @JvmField val downloadSamples = arrayListOf<String>()
    @JvmField val uploadSamples   = arrayListOf<String>()
    @JvmField val pingSamples     = arrayListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = SpeedTestBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The !! throws if the layout has no view with id main, and returning the insets
        // unconsumed lets child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)!!) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // 加载动画
        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_loading)
        // These settings override the XML animation's timing: each cycle takes 2000 ms at constant
        // speed and repeats until the animation is cancelled.
        loadingAnimation.apply {
            duration = 2000L
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
        }

        // 监听状态
        viewModel.state.observe(this, SpeedTestStateHandler(this, 0))

        // 监听事件
        viewModel.event.observe(this, SpeedTestStateHandler(this, 3))

        // 重试按钮
        binding.retryButton.setOnClickListener(SharedClickListener(1, this))

        // Because the job runs in lifecycleScope, it is cancelled when the activity is destroyed.
        lifecycleScope.launch(block = SpeedTestRunnerJob(this, null))
    }

    /**
     * Each resume restarts the timer, so every pause logs only the most recent visible span.
     */
    override fun onResume() { super.onResume(); startTimeMillis = System.currentTimeMillis() }
    override fun onPause() {
        super.onPause()
        // This guard skips logging when no resume has set the timer yet; for example, a resume at
        // 10,000 ms and a pause at 13,500 ms logs stay_time_ms 3500.
        if (startTimeMillis != 0L) {
            val duration = System.currentTimeMillis() - startTimeMillis
            AnalyticsHolder.get().logEvent("Page_Stay", Bundle().apply {
                putString("page_name", "Speed_Test")
                putLong("stay_time_ms", duration)
            })
        }
    }

    /**
     * Returns every result panel to its idle placeholder: values show "--", units and the ping
     * average are blank, progress bars are INVISIBLE so they keep their layout space, the graph is
     * GONE and the retry button is shown. The sample lists are left unchanged.
     */
    fun resetViews() {
        binding.testTypeTextView.text = getString(R.string.state_testing)
        binding.hostNameTextView.text = getString(R.string.hint_retry_default)
        binding.infoTextView.text = ""
        binding.retryButton.visibility = View.VISIBLE
        binding.graphConstraintLayout.visibility = View.GONE

        binding.downResultTextView.text = "--"
        binding.downResultUnitTextView.text = ""
        binding.downResultTextView.visibility = View.VISIBLE
        binding.downProgressBar.visibility = View.INVISIBLE

        binding.upResultTextView.text = "--"
        binding.upResultUnitTextView.text = ""
        binding.upResultTextView.visibility = View.VISIBLE
        binding.upProgressBar.visibility = View.INVISIBLE

        binding.pingTextView.text = "--"
        binding.pingAvgTextView.text = ""
        binding.pingTextView.visibility = View.VISIBLE
        binding.pingProgressBar.visibility = View.INVISIBLE
    }
}
