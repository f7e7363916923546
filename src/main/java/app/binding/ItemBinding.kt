/*
 * One holder class serves three row layouts; kind tells which one, and the typed getters cast the
 * shared third and sixth views to fit it.
 */
package app.binding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * Binding of the list rows: kind 1 an app (layout item), 2 a country with its node list (layout
 * item_country), 3 a node (layout list_item_node). The third view is the icon, or the country's
 * node list; the sixth the indicator.
 */
class ItemBinding(
    val root: ConstraintLayout,
    val container: ConstraintLayout,
    val third: View,
    val title: TextView,
    val subtitle: View,
    val sixth: View,
    val kind: Int
) {
    /**
     * Casts on every call, so on a kind 2 row, where the third view is the node list, it throws
     * ClassCastException.
     */
    val icon: ImageView get() = third as ImageView
    val indicator: TextView get() = sixth as TextView

    val headerLayout: ConstraintLayout get() = container
    /**
     * Valid only for kind 2 rows; on the other kinds the cast throws.
     */
    val nodeList: RecyclerView get() = third as RecyclerView
    val titleText: TextView get() = title
    /**
     * Not cast, so it works whatever view type the sixth slot holds.
     */
    val expandIndicator: View get() = sixth
}
