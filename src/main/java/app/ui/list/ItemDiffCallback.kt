/*
 * A DiffUtil callback shared by the list adapters, with the kind choosing how items are keyed; a
 * kind that does not match the items' type throws ClassCastException.
 */
package app.ui.list

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import app.nodelist.CountryNodes
import app.nodelist.NodeInfo
import appfilter.list.AccessState
import appfilter.list.AppInfo

/**
 * Matches list entries by their key, picked by kind: 0 an app's package, 1 a filter mode, 3 a
 * node's name, any other kind a country. Contents compare by equality.
 */
class ItemDiffCallback(val kind: Int) : DiffUtil.ItemCallback<Any>() {
    /**
     * Items with the same key but unequal contents count as changed, so a node whose latency
     * changed keeps its row.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when (kind) {
        0 -> (oldItem as AppInfo).packageName == (newItem as AppInfo).packageName
        1 -> (oldItem as AccessState).accessControlMode == (newItem as AccessState).accessControlMode
        3 -> (oldItem as NodeInfo).name2 == (newItem as NodeInfo).name2
        else -> (oldItem as CountryNodes).country == (newItem as CountryNodes).country
    }

    /**
     * Relies on equals, so data classes compare field by field while plain classes compare
     * identity.
     */
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
}
