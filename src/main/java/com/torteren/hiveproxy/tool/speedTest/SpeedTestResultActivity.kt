/*
 * Shows the averaged results of a speed test. The three averages arrive as required string extras.
 * Download and upload go through SpeedFormatter.formatSpeed, and the unit it returns gets a "/s"
 * suffix. Ping is shown as given unless it equals the ping_unavailable string. After the views are
 * filled, ResultLoadJob is launched in lifecycleScope and the close button gets a
 * SharedClickListener.
 */
package com.torteren.hiveproxy.tool.speedTest

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import ui.BaseActivity
import com.torteren.hiveproxy.R
import databinding.SpeedTestResultBinding
import app.datastore.SpeedFormatter
import kotlinx.coroutines.launch
import app.speedtest.ResultLoadJob
import app.speedtest.SpeedTestViewModel
import app.speedtest.ViewModelDefaults
import app.connectresult.tasks.SharedClickListener

class SpeedTestResultActivity : BaseActivity() {

    lateinit var binding: SpeedTestResultBinding
    val viewModel: SpeedTestViewModel by viewModels(
        factoryProducer = ViewModelDefaults.resultFactory
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        binding = SpeedTestResultBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)!!) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // The !! makes the activity crash if the launching intent has no extras or lacks any of
        // these three keys.
        val avgDownload = intent.extras?.getString("avgDownload")!!
        val avgUpload   = intent.extras?.getString("avgUpload")!!
        val avgPing     = intent.extras?.getString("avgPing")!!

        // formatSpeed returns a pair that is split into the displayed value and the unit.
        val (dVal, dUnit) = SpeedFormatter.formatSpeed(avgDownload)
        binding.downResultTextView.text = dVal
        binding.downUnitTextView.text = "$dUnit/s"

        val (uVal, uUnit) = SpeedFormatter.formatSpeed(avgUpload)
        binding.upResultTextView.text = uVal
        binding.upUnitTextView.text = "$uUnit/s"

        // The unavailable marker is detected by comparing with the localized resource string, so
        // the sender must pass that exact string. Only a real value switches the label to
        // ui_ping_avg_ms; otherwise the label keeps its layout text.
        if (avgPing != getString(R.string.ping_unavailable)) {
            binding.pingMsTextView.text = avgPing
            binding.pingAvgLabelTextView.text = getString(R.string.ui_ping_avg_ms)
        } else {
            binding.pingMsTextView.text = getString(R.string.ping_unavailable)
        }

        lifecycleScope.launch(block = ResultLoadJob(this, null))
        binding.buttonClose.setOnClickListener(SharedClickListener(2, this))
    }
}
