/*
 * Holds the node list screen's six views. inflate looks each one up once by id and passes them in
 * the order a to f, and root returns a so callers need not know the letters.
 */
package com.torteren.hiveproxy.nodelist

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.torteren.hiveproxy.R

/**
 * Binding of activity_node_list: back button b, title c, country list d, latency test button e
 * and its loading icon f.
 */
class NodeListBinding(
    val a: ConstraintLayout,
    val b: ImageView,
    val c: TextView,
    val d: RecyclerView,
    val e: TextView,
    val f: ImageView
) {
    /**
     * A getter, not a copy: it always returns the same view as a.
     */
    val root: View get() = a

    companion object {
        fun inflate(inflater: LayoutInflater): NodeListBinding {
            // Inflated without a parent; the activity attaches it through setContentView.
            val root = inflater.inflate(R.layout.activity_node_list, null, false) as ConstraintLayout
            // Each !! makes a missing id fail here with a NullPointerException. The arguments must
            // stay in the order b, c, d, e, f to match the constructor.
            return NodeListBinding(
                root,
                root.findViewById(R.id.node_list_back)!!,
                root.findViewById(R.id.node_list_title)!!,
                root.findViewById(R.id.node_list_countries)!!,
                root.findViewById(R.id.node_list_test)!!,
                root.findViewById(R.id.node_list_loading)!!
            )
        }
    }
}
