/*
 * Inflates the speed test result layout and looks up the down, up and ping values, their labels
 * and the close button once by id.
 */
package databinding

import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.torteren.hiveproxy.R

/** View binding of the speed test result screen (layout activity_speed_test_result). */
class SpeedTestResultBinding(val root: LinearLayout) {
    /**
     * Each field's declared type sets the generic findViewById type. A view of another class under
     * the id throws ClassCastException, and a missing id throws NullPointerException.
     */
    val downResultTextView: TextView = root.findViewById(R.id.speed_result_down_value)!!
    val downUnitTextView: TextView = root.findViewById(R.id.speed_result_down_unit)!!
    val upResultTextView: TextView = root.findViewById(R.id.speed_result_up_value)!!
    val upUnitTextView: TextView = root.findViewById(R.id.speed_result_up_unit)!!
    val pingMsTextView: TextView = root.findViewById(R.id.speed_result_ping_value)!!
    val pingAvgLabelTextView: TextView = root.findViewById(R.id.speed_result_ping_label)!!
    val buttonClose: Button = root.findViewById(R.id.speed_result_close)!!

    companion object {
        fun inflate(inflater: LayoutInflater): SpeedTestResultBinding =
            SpeedTestResultBinding(inflater.inflate(R.layout.activity_speed_test_result, null, false) as LinearLayout)
    }
}
