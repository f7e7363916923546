/*
 * Inflates the disconnect result layout and looks up its two value and unit pairs once by id.
 */
package databinding

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.torteren.hiveproxy.R

/**
 * View binding of the disconnect result screen (layout activity_disconnect_result).
 */
class DisconnectResultBinding(val root: LinearLayout) {
    /**
     * main and root are the same object.
     */
    val main: LinearLayout = root
    /**
     * A layout without any of these ids fails at construction with a NullPointerException.
     */
    val tabFirst: TextView = root.findViewById<TextView>(R.id.tab_first)!!
    val resultValue1: TextView = root.findViewById<TextView>(R.id.result_value_1)!!
    val resultUnit1: TextView = root.findViewById<TextView>(R.id.result_unit_1)!!
    val resultValue2: TextView = root.findViewById<TextView>(R.id.result_value_2)!!
    val resultUnit2: TextView = root.findViewById<TextView>(R.id.result_unit_2)!!

    companion object {
        fun inflate(inflater: LayoutInflater): DisconnectResultBinding =
            DisconnectResultBinding(inflater.inflate(R.layout.activity_disconnect_result, null, false) as LinearLayout)
    }
}
