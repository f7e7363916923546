/*
 * Shows the connect result screen. It inflates the binding and pads the root view for the system
 * bars. It then starts two tasks in the lifecycle scope, each given this activity, so they are
 * cancelled when the activity is destroyed. When the launching intent carries showAddTime, it also
 * shows a TimeLeftDialog. Three controls share one listener type that is told apart only by an
 * integer code, and the times stamped on resume and pause produce a Page_Stay analytics event.
 */
package com.torteren.hiveproxy.index.connectresult

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import com.torteren.hiveproxy.R
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import app.countdown.TimeLeftDialog
import databinding.ConnectResultBinding
import home.HomeClickListener
import kotlinx.coroutines.Job as JobHandle
import kotlinx.coroutines.launch
import logging.Logger
import app.connectresult.tasks.adPreloadCoroutine
import app.connectresult.tasks.ConnectDurationUpdater
import app.connectresult.tasks.ResultClickListener
import app.connectresult.tasks.ResultFlowCollector

class ConnectResultActivity : AppCompatActivity() {

    lateinit var binding: ConnectResultBinding
    /**
     * Not assigned anywhere in this class.
     */
    var job: JobHandle? = null
    /** The job of the running ad flow; each of its branches cancels it when done. */
    var resultHelper: JobHandle? = null
    /**
     * Stays zero until the first onResume, and onPause checks it so that no event is logged before
     * a start time exists.
     */
    private var resumeTime: Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ConnectResultBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Only the bottom inset becomes padding, so content clears the navigation bar while the
        // top still draws edge to edge. The insets are returned unconsumed, so child views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)!!) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(bottom = systemBars.bottom)
            insets
        }

        // Both coroutines start on the main thread and end with the activity.
        lifecycleScope.launch(block = ConnectDurationUpdater(this))
        lifecycleScope.launch(block = ResultFlowCollector(this))

        // The value defaults to false when the extra is absent, so a plain launch skips the
        // dialog.
        val showAddTimeDialog = intent.getBooleanExtra("showAddTime", false)
        Logger.log("===needShowDialog:${showAddTimeDialog}")
        if (showAddTimeDialog) {
            val dialog = TimeLeftDialog()
            dialog.dismissCallback = HomeClickListener(4, dialog, this)
            dialog.show(supportFragmentManager, "log")
        }

        // The three listeners differ only in the code passed, here 0, 1 and 2.
        binding.btnMainBack.setOnClickListener(ResultClickListener(this, 0))

        binding.connectController.setOnClickListener(ResultClickListener(this, 1))

        binding.tabFirst.setOnClickListener(ResultClickListener(this, 2))
    }

    override fun onPause() {
        super.onPause()
        // Report how long the page stayed visible since the last resume
        if (resumeTime != 0L) {
            // For example, a resume at 10000 ms and a pause at 13500 ms log stay_time_ms as 3500.
            val stayTime = System.currentTimeMillis() - resumeTime
            Firebase.analytics.logEvent("Page_Stay", Bundle().apply {
                putString("page_name", "Result")
                putLong("stay_time_ms", stayTime)
            })
        }
    }

    override fun onResume() {
        super.onResume()
        resumeTime = System.currentTimeMillis()
    }

    fun loadData() {
        // Each call starts a new coroutine, and earlier ones are not cancelled here.
        lifecycleScope.launch { adPreloadCoroutine(this@ConnectResultActivity) }
    }

    companion object {
        val initialValue = 0
    }
}
