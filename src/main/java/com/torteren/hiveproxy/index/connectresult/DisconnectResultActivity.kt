/*
 * Shows the disconnect result screen. It uses the same bottom-inset padding and the same
 * resume-to-pause Page_Stay timing, reported under the page name End. On creation, while the
 * application's isInitialized flag is true, it clears the flag and refetches remote config. It
 * also starts a traffic task in the lifecycle scope, given this activity.
 */
package com.torteren.hiveproxy.index.connectresult

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import com.torteren.hiveproxy.MyApplication
import com.torteren.hiveproxy.R
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import databinding.DisconnectResultBinding
import kotlinx.coroutines.launch
import app.init.AppInitCompleteListener
import app.connectresult.tasks.DisconnectTrafficUpdater
import app.connectresult.tasks.SharedClickListener

class DisconnectResultActivity : AppCompatActivity() {

    lateinit var binding: DisconnectResultBinding
    /**
     * Zero until the first onResume, which lets onPause skip logging when no start time exists.
     */
    private var resumeTime: Long = 0L


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        binding = DisconnectResultBinding.inflate(layoutInflater)
        setContentView(binding.root)


        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)!!) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(bottom = systemBars.bottom)
            insets
        }

        val application = getApplication() as MyApplication
        // The flag is cleared before the fetch starts, so another creation while the flag is false
        // starts no second fetch. AppInitCompleteListener, with code 0, runs when the fetch task
        // completes, whether it succeeds or fails.
        if (application.isInitialized) {
            application.isInitialized = false
            application.getRemoteConfig().fetch().addOnCompleteListener(
                AppInitCompleteListener(
                    application,
                    0
                )
            )
        }

        lifecycleScope.launch(block = DisconnectTrafficUpdater(this))

        // SharedClickListener takes the code first and the activity second, the reverse of
        // ResultClickListener's order.
        binding.tabFirst.setOnClickListener(SharedClickListener(0, this))
    }

    override fun onPause() {
        super.onPause()
        // Report how long the page stayed visible since the last resume
        if (resumeTime != 0L) {
            // For example, a resume at 2000 ms and a pause at 9000 ms log stay_time_ms as 7000.
            val stayTime = System.currentTimeMillis() - resumeTime
            Firebase.analytics.logEvent("Page_Stay", Bundle().apply {
                putString("page_name", "End")
                putLong("stay_time_ms", stayTime)
            })
        }
    }

    override fun onResume() {
        super.onResume()
        resumeTime = System.currentTimeMillis()
    }
}
