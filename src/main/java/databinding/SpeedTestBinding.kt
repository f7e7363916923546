/*
 * Inflates the speed test layout and looks up every view once in the constructor. The generic
 * findViewById takes its type from each declared field, so a view of another class under that id
 * fails at construction. The second set of names are getters that return the first set's objects
 * and do no lookup of their own.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torteren.hiveproxy.R

/**
 * View binding of the speed test screen (layout activity_speed_test). The screen reaches several
 * views under two names; both names hold the same view.
 */
class SpeedTestBinding(val root: LinearLayout) {
    /**
     * Like every lookup here, !! makes a missing id throw a NullPointerException while the binding
     * is built.
     */
    val actionButton: Button = root.findViewById(R.id.speed_action)!!
    val titleText: TextView = root.findViewById(R.id.speed_title)!!
    val subtitleText: TextView = root.findViewById(R.id.speed_subtitle)!!
    val resultLayout: View = root.findViewById(R.id.speed_graph)!!
    val infoTextView: TextView = root.findViewById(R.id.speed_info)!!
    val downloadValue: TextView = root.findViewById(R.id.speed_down_value)!!
    val downloadUnit: TextView = root.findViewById(R.id.speed_down_unit)!!
    val downloadLoading: ImageView = root.findViewById(R.id.speed_down_loading)!!
    val uploadValue: TextView = root.findViewById(R.id.speed_up_value)!!
    val uploadUnit: TextView = root.findViewById(R.id.speed_up_unit)!!
    val uploadLoading: ImageView = root.findViewById(R.id.speed_up_loading)!!
    val latencyValue: TextView = root.findViewById(R.id.speed_ping_value)!!
    val latencyLoading: ImageView = root.findViewById(R.id.speed_ping_loading)!!
    val pingAvgTextView: TextView = root.findViewById(R.id.speed_ping_avg)!!

    // The Java coroutines read these two as fields.
    @JvmField val speedValue: TextView = root.findViewById(R.id.speed_value)!!
    @JvmField val speedUnit: TextView = root.findViewById(R.id.speed_unit)!!

    /**
     * retryButton and actionButton are one Button, so text or a listener set through either name
     * shows on both.
     */
    val retryButton get() = actionButton
    val testTypeTextView get() = titleText
    val hostNameTextView get() = subtitleText
    val graphConstraintLayout get() = resultLayout
    val downResultTextView get() = downloadValue
    val downResultUnitTextView get() = downloadUnit
    val downProgressBar get() = downloadLoading
    val upResultTextView get() = uploadValue
    val upResultUnitTextView get() = uploadUnit
    val upProgressBar get() = uploadLoading
    /**
     * pingTextView is latencyValue; pingAvgTextView is a different view and has no alias.
     */
    val pingTextView get() = latencyValue
    val pingProgressBar get() = latencyLoading

    companion object {
        /**
         * Inflated with no parent; the activity attaches the root.
         */
        fun inflate(inflater: LayoutInflater): SpeedTestBinding =
            SpeedTestBinding(inflater.inflate(R.layout.activity_speed_test, null, false) as LinearLayout)
    }
}
