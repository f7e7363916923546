/*
 * A click handler that passes a value taken from its bound item to an optional callback, choosing
 * that value by a type code.
 */
package app.ui.list

import android.view.View
import app.nodelist.CountryNodes
import app.nodelist.NodeInfo
import appfilter.list.AccessState
import appfilter.list.AppInfo

class ItemClickListener(private val type: Int,
    private val item: Any,
    private val listener: ((Any?) -> Unit)?
) : View.OnClickListener {

    /**
     * With a null listener nothing runs, not even the cast. Otherwise an item of the wrong class
     * throws ClassCastException. Any code other than 0, 1 and 2, such as TYPE_SELECT_NODE, passes
     * NodeInfo.name2.
     */
    override fun onClick(v: View?) {
        when (type) {
            TYPE_ITEM -> listener?.invoke((item as AppInfo))
            TYPE_FILTER -> listener?.invoke((item as AccessState).accessControlMode)
            TYPE_SELECT_COUNTRY_GROUP -> listener?.invoke((item as CountryNodes).country)
            else -> listener?.invoke((item as NodeInfo).name2)
        }
    }

    companion object {
        const val TYPE_ITEM = 0
        const val TYPE_FILTER = 1
        const val TYPE_SELECT_COUNTRY_GROUP = 2
        const val TYPE_SELECT_NODE = 3

    }
}
