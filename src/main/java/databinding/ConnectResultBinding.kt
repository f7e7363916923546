/*
 * Inflates the connect result layout with no parent and looks up its text views once by id.
 */
package databinding

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.torteren.hiveproxy.R

/**
 * View binding of the connect result screen (layout activity_connect_result).
 */
class ConnectResultBinding(val root: LinearLayout) {
    /**
     * main is the same object as root, not a second view.
     */
    val main: LinearLayout = root
    /**
     * Each !! turns a missing id into a NullPointerException at construction, before the screen
     * uses any view.
     */
    val btnMainBack: TextView = root.findViewById<TextView>(R.id.btn_main_back)!!
    val connectController: TextView = root.findViewById<TextView>(R.id.connect_controller)!!
    val tabFirst: TextView = root.findViewById<TextView>(R.id.tab_first)!!
    val resultDelayData: TextView = root.findViewById<TextView>(R.id.result_delay_data)!!
    val resultDurationData: TextView = root.findViewById<TextView>(R.id.result_duration_data)!!

    companion object {
        fun inflate(inflater: LayoutInflater): ConnectResultBinding =
            ConnectResultBinding(inflater.inflate(R.layout.activity_connect_result, null, false) as LinearLayout)
    }
}
