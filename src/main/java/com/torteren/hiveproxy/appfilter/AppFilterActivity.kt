/*
 * Screen that inflates ControlDialogBinding, pads fullscreen_content by the system-bar insets,
 * launches loadApps in the lifecycle scope and wires two layouts to AppFilterClickListener with
 * indexes 0 and 1. onResume stamps the time, and onPause logs a Page_Stay analytics event with the
 * elapsed milliseconds. onStop launches logAppFilterStats.
 */
package com.torteren.hiveproxy.appfilter

import android.os.Bundle
import android.view.View

import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope

import appfilter.list.AppFilterClickListener
import appfilter.FinishTestCoroutine
import appfilter.list.loadApps
import appfilter.list.logAppFilterStats

import com.torteren.hiveproxy.R
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.logEvent

import databinding.ControlDialogBinding

import kotlinx.coroutines.launch

class AppFilterActivity : AppCompatActivity() {

    lateinit var binding: ControlDialogBinding
    // Named apart from Activity.setVisible, which this setter would otherwise override.
    @set:JvmName("setListUnsorted")
    var visible = true
    /**
     * Zero until the first onResume, and onPause skips logging while it is zero. It is not reset
     * after logging, so each pause measures from the latest resume.
     */
    private var startTime: Long = 0

    val viewModel: FinishTestCoroutine by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        binding = ControlDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val rootView = findViewById<View>(R.id.fullscreen_content)!!
        // Padding by the system-bar insets keeps content out from under the bars that
        // enableEdgeToEdge lets the layout draw behind. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, windowInsets ->
            val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            windowInsets
        }

        lifecycleScope.launch { loadApps(this@AppFilterActivity) }

        binding.startLayout.setOnClickListener(AppFilterClickListener(this, 0))
        binding.endLayout.setOnClickListener(AppFilterClickListener(this, 1))
    }

    override fun onStop() {
        super.onStop()
        lifecycleScope.launch { logAppFilterStats() }
    }

    override fun onPause() {
        super.onPause()
        if (startTime != 0L) {
            // For example, resumed at 10,000 and paused at 13,500 gives 3,500 ms.
            val stayTime = System.currentTimeMillis() - startTime
            Firebase.analytics.logEvent("Page_Stay") {
                param("page_name", "AppFilter")
                param("stay_time_ms", stayTime)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        startTime = System.currentTimeMillis()
    }
}
