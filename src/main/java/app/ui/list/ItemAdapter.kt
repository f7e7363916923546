/*
 * Creates and binds list rows of one kind, fixed by the constructor's type: AppInfo rows for
 * TYPE_ITEM, AccessState rows for TYPE_FILTER, and NodeInfo rows for any other type. That type
 * selects the diff callback, the layout and holder class in onCreateViewHolder, and the cast and
 * bind routine in onBindViewHolder, so these three must stay in step. Each bind routine attaches a
 * fresh ItemClickListener, which passes a value taken from the row's item to the callback set
 * through setListener.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.nodelist.NodeInfo
import app.ui.CountryItemViewHolder
import app.util.BaseViewHolder
import app.util.BaseListAdapter as ObserveNodeAction
import appfilter.list.AccessState
import appfilter.list.AppInfo
import app.binding.ItemBinding
import com.torteren.hiveproxy.R
import compat.RowBinding
import app.view.ViewBinder

/**
 * Type 1 gets ItemDiffCallback(1), type 2 gets ItemDiffCallback(3), and every other type,
 * including TYPE_ITEM, gets ItemDiffCallback(0).
 */
class ItemAdapter(private val type: Int) : ObserveNodeAction<Any, BaseViewHolder>(
    if (type == TYPE_FILTER) ItemDiffCallback(1)
    else if (type == TYPE_SELECT_COUNTRY_GROUP) ItemDiffCallback(3)
    else ItemDiffCallback(0)
) {
    /**
     * Each bind copies the current value, so a later setListener reaches only rows bound after it.
     */
    private var listener: ((Any?) -> Unit)? = null
    fun setListener(listener: ((Any?) -> Unit)?) {
        this.listener = listener
    }

    /**
     * The layout follows the adapter's fixed type and ignores viewType, so one adapter instance
     * creates one kind of holder.
     */
    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): BaseViewHolder {
        // Builds the error for an absent required child and names it by its resource name.
        fun missingView(view: View, id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val inflater = LayoutInflater.from(parent.context)
        return when (type) {
            TYPE_ITEM -> {
                val view = inflater.inflate(R.layout.item, parent, false)
                val layout = view as ConstraintLayout
                val icon = ViewBinder.findChildViewById(view, R.id.iv_item_icon) as ImageFilterView?
                    ?: throw missingView(view, R.id.iv_item_icon)
                val title = ViewBinder.findChildViewById(view, R.id.tv_item_title) as TextView?
                    ?: throw missingView(view, R.id.tv_item_title)
                val subtitle = ViewBinder.findChildViewById(view, R.id.item_subtitle)
                    ?: throw missingView(view, R.id.item_subtitle)
                val indicator = ViewBinder.findChildViewById(view, R.id.item_indicator)
                    ?: throw missingView(view, R.id.item_indicator)
                // The root layout is passed as both root and container, so bindItemTypeTwo sets
                // the background on the root itself.
                ItemViewHolder(ItemBinding(layout, layout, icon, title, subtitle, indicator, 1))
            }
            TYPE_FILTER -> {
                val view = inflater.inflate(R.layout.row, parent, false)
                val label = ViewBinder.findChildViewById(view, R.id.tv_row_label) as TextView?
                    ?: throw missingView(view, R.id.tv_row_label)
                val indicator = ViewBinder.findChildViewById(view, R.id.item_indicator)
                    ?: throw missingView(view, R.id.item_indicator)
                EntryViewHolder(RowBinding(view as ConstraintLayout, label, indicator))
            }
            else -> {
                // TYPE_SELECT_COUNTRY_GROUP and any unknown type come here and get the node layout
                // with binding kind 3.
                val view = inflater.inflate(R.layout.list_item_node, parent, false)
                val container = ViewBinder.findChildViewById(view, R.id.cl_node_container) as ConstraintLayout?
                    ?: throw missingView(view, R.id.cl_node_container)
                val icon = ViewBinder.findChildViewById(view, R.id.iv_node_icon) as ImageFilterView?
                    ?: throw missingView(view, R.id.iv_node_icon)
                val title = ViewBinder.findChildViewById(view, R.id.tv_node_title) as TextView?
                    ?: throw missingView(view, R.id.tv_node_title)
                val subtitle = ViewBinder.findChildViewById(view, R.id.tv_node_subtitle) as TextView?
                    ?: throw missingView(view, R.id.tv_node_subtitle)
                val indicator = ViewBinder.findChildViewById(view, R.id.tv_node_indicator) as TextView?
                    ?: throw missingView(view, R.id.tv_node_indicator)
                CountryItemViewHolder(
                    ItemBinding(view as ConstraintLayout, container, icon, title, subtitle, indicator, 3)
                )
            }
        }
    }

    /**
     * Each cast holds only because onCreateViewHolder built the holder from the same type.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (type) {
            TYPE_ITEM -> {
                val vh = holder as ItemViewHolder
                bindItemTypeTwo(vh, getItem(position), position)
            }
            TYPE_FILTER -> {
                val vh = holder as EntryViewHolder
                bindItemTypeOne(vh, getItem(position))
            }
            else -> {
                val ch = holder as CountryItemViewHolder
                bindCountryItem(ch, getItem(position), position)

            }
        }
    }

    /**
     * Fills in the rank, name2 and selected state of a node row, and a click reports info.name2
     * through TYPE_SELECT_NODE.
     */
    private fun bindCountryItem(
        vh: CountryItemViewHolder,
        item: Any,
        position: Int
    ) {
        val info = item as NodeInfo
        val l = listener

        vh.binding.apply {
            val rank = info.rank
            // 0 hides the rank, 65535 shows a custom label instead of a number
            when (rank) {
                0 -> {
                    title.visibility = View.GONE
                    subtitle.visibility = View.GONE
                }
                65535 -> {
                    title.visibility = View.VISIBLE
                    subtitle.visibility = View.GONE
                    title.text = root.context.getString(R.string.cv_custom)
                }
                else -> {
                    // For example, rank 12 shows the title "12" with the subtitle visible.
                    title.visibility = View.VISIBLE
                    subtitle.visibility = View.VISIBLE
                    title.text = info.rank.toString()
                }
            }
            indicator.text = info.name2
            // The same flag is set on the container and on all three text views, so their
            // selected-state drawables and colors agree.
            val selected = info.isSelected
            container.apply {
                isSelected = selected
                // A new listener is attached on each bind and replaces the one from the holder's
                // previous item.
                setOnClickListener(ItemClickListener(ItemClickListener.TYPE_SELECT_NODE, info, l))
            }

            title.isSelected = selected
            subtitle.isSelected = selected
            indicator.isSelected = selected

        }
    }

    /**
     * allowedCount is used as a string resource id and is resolved through whichever view is the
     * holder's root.
     */
    private fun bindItemTypeOne(vh: EntryViewHolder, item: Any) {
        val info = item as AccessState
        val l = listener
        vh.b.apply {
            label.setText(
                when (kind) {
                    13 -> altContainer
                    else -> container
                }.context.getString(info.allowedCount)
            )
            altContainer.isSelected = info.inputEnabled
            // Clicks go to the same view EntryViewHolder chose as root: altContainer for kind 13,
            // otherwise container. The callback receives info.accessControlMode.
            when (kind) {
                13 -> altContainer
                else -> container
            }.setOnClickListener(
                ItemClickListener(
                    ItemClickListener.TYPE_FILTER,
                    info,
                    l
                )
            )
        }
    }

    /**
     * Chooses a background from the row's position so the rows look grouped, then fills in the
     * icon and title, and a click reports the AppInfo itself.
     */
    private fun bindItemTypeTwo(vh: ItemViewHolder, item: Any, position: Int) {
        val info = item as AppInfo
        val l = listener
        // itemCount is read at bind time to decide whether this row is the last one.
        val count = itemCount
        vh.b.apply {
            // With 3 rows, position 0 gets sel_list_first, 1 gets sel_list_inner and 2 gets
            // sel_list_last. A single row gets sel_list_only_one, which is checked first because
            // that row is also position 0.
            if (position == 0 && count == 1) {
                container.setBackgroundResource(R.drawable.sel_list_only_one)
            } else if (position == 0) {
                container.setBackgroundResource(R.drawable.sel_list_first)
            } else if (position == count-1) {
                container.setBackgroundResource(R.drawable.sel_list_last)
            } else {
                container.setBackgroundResource(R.drawable.sel_list_inner)
            }
            icon.setImageDrawable(info.icon)
            title.text = info.label
            indicator.isSelected = info.selected
            root.setOnClickListener(
                ItemClickListener(
                    ItemClickListener.TYPE_ITEM, info, l
                )
            )
        }
    }


    /**
     * These values match ItemClickListener's first three codes, but node rows report with
     * TYPE_SELECT_NODE (3), not TYPE_SELECT_COUNTRY_GROUP.
     */
    companion object {
        const val TYPE_ITEM = 0
        const val TYPE_FILTER = 1
        const val TYPE_SELECT_COUNTRY_GROUP = 2
    }
}
