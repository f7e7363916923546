/*
 * Inflates the app filter layout and looks up its views by id at construction. The loading text,
 * content layout, mode list and app list are plain views whose visibility the screen switches, and
 * the two RecyclerViews hold the rows.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.torteren.hiveproxy.R

/**
 * View binding of the app filter screen (layout activity_app_filter).
 */
class ControlDialogBinding(val root: ConstraintLayout) {
    /**
     * A missing id fails here with a NullPointerException, so the layout and this binding must
     * keep the same ids.
     */
    val startLayout: View = root.findViewById<View>(R.id.start_layout)!!
    val endLayout: View = root.findViewById<View>(R.id.end_layout)!!
    val ivMore: ImageView = root.findViewById<ImageView>(R.id.iv_more)!!
    val loadingText: TextView = root.findViewById<TextView>(R.id.loading_text)!!
    val contentLayout: View = root.findViewById<View>(R.id.content_layout)!!
    val modeList: View = root.findViewById<View>(R.id.mode_list)!!
    val modeRecycler: RecyclerView = root.findViewById<RecyclerView>(R.id.mode_recycler)!!
    val appList: View = root.findViewById<View>(R.id.app_list)!!
    val appRecycler: RecyclerView = root.findViewById<RecyclerView>(R.id.app_recycler)!!

    companion object {
        fun inflate(inflater: LayoutInflater): ControlDialogBinding =
            ControlDialogBinding(inflater.inflate(R.layout.activity_app_filter, null, false) as ConstraintLayout)
    }
}
