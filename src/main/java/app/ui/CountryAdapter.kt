/*
 * Shows CountryNodes items as header rows or expandable country rows, chosen by each item's type.
 * onCreateViewHolder inflates and checks the layout, onBindViewHolder fills it, and the private
 * overload builds a flag title, a nested ItemAdapter of nodes and the click wiring. Each bind
 * captures the current onClick and onSelect, so set them before rows are bound.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemBinding
import app.common.EmojiConverter
import app.nodelist.CountryNodes
import app.ui.list.ItemAdapter
import app.ui.list.ItemClickListener
import app.ui.list.ItemDiffCallback
import app.util.BaseListAdapter
import app.util.BaseViewHolder
import app.view.ViewBinder
import app.viewbinding.LabelBinding
import com.torteren.hiveproxy.R

class CountryAdapter(diff: ItemDiffCallback) :
    BaseListAdapter<Any, BaseViewHolder>(diff) {

    /**
     * Called with the country item when its header row is clicked, via ItemClickListener.
     */
    var onClick: ((CountryNodes) -> Unit)? = null
    /**
     * Called with a node name when a node in a nested list is selected.
     */
    var onSelect: ((String) -> Unit)? = null

    override fun getItemViewType(p: Int): Int {
        // Every item must be a CountryNodes; its type picks the layout, 0 for a header and any
        // other value for a country row.
        return (getItem(p) as CountryNodes).type
    }

    override fun onBindViewHolder(holder: BaseViewHolder, p1: Int) {
        when (holder) {
            is CountryViewHolder -> {
                onBindViewHolder(holder, p1, onClick, onSelect)
            }

            is HeaderViewHolder -> {
                val item = getItem(p1) as CountryNodes
                holder.binding.titleText.text = item.country
            }
        }
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): BaseViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_header, parent, false)
                // A missing header label fails fast with the resource name in the message instead
                // of failing later on a null.
                val titleText = ViewBinder.findChildViewById(view, R.id.tv_header_letter) as TextView?
                if (titleText == null) {
                    val resourceName = view.resources.getResourceName(R.id.tv_header_letter)
                    throw NullPointerException("Missing required view with ID: " + resourceName)
                }
                HeaderViewHolder(LabelBinding(4, view as ConstraintLayout, titleText))
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_country, parent, false)
                // Tracks the id of the child view that is looked up, to report it if missing
                var missingId = R.id.cl_country
                // Each lookup runs only if the previous one succeeded, so the first missing view
                // is reported; e.g. without rv_country_nodes, missingId stays on it and
                // tv_country_name is never looked up.
                val layout = ViewBinder.findChildViewById(view, R.id.cl_country) as ConstraintLayout?
                if (layout != null) {
                    missingId = R.id.rv_country_nodes
                    val nodeList = ViewBinder.findChildViewById(view, R.id.rv_country_nodes) as RecyclerView?
                    if (nodeList != null) {
                        missingId = R.id.tv_country_name
                        val firstText = ViewBinder.findChildViewById(view, R.id.tv_country_name) as TextView?
                        if (firstText != null) {
                            missingId = R.id.tv_country_count
                            val secondText = ViewBinder.findChildViewById(view, R.id.tv_country_count) as TextView?
                            if (secondText != null) {
                                missingId = R.id.v_indicator
                                val indicator = ViewBinder.findChildViewById(view, R.id.v_indicator)
                                if (indicator != null) {
                                    return CountryViewHolder(
                                        ItemBinding(view as ConstraintLayout, layout, nodeList, firstText, secondText, indicator, 2)
                                    )
                                }
                            }
                        }
                    }
                }
                // Shared failure path for any missing child; missingId names the first absent
                // view.
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }
    }

    private fun onBindViewHolder(holder: CountryViewHolder,
                                 p: Int,
                                 onClick: ((CountryNodes) -> Unit)? = null,
                                 onSelect: ((String) -> Unit)? = null) {
        val result = getItem(p) as CountryNodes

        holder.binding.titleText.text = buildString {
            // A two-letter code becomes a flag from two regional indicator symbols; any other
            // length leaves only a leading space before the name.
            append(if(result.countryCode.length == 2) {
                EmojiConverter.toRegionalIndicator(result.countryCode[0]) + EmojiConverter.toRegionalIndicator(result.countryCode[1]) } else "" )
            append(" ")
            append(result.country)
        }
        holder.binding.expandIndicator.isSelected = result.isExpand
        holder.binding.headerLayout.isSelected = result.isSelect

        // A new nested adapter is made on every bind, so a rebound row never shows the previous
        // item's nodes.
        val adapter = ItemAdapter(2)
        // CallbackFunction mode 0 casts the argument to String before calling onSelect; a null
        // onSelect makes selection do nothing.
        adapter.setListener(CallbackFunction(0, onSelect as ((Any?) -> Any?)?)::invoke)

        holder.binding.nodeList.apply {
            this.adapter = adapter
        }

        // The list is filled whether or not the row is expanded; only the visibility below
        // changes.
        adapter.submitList(result.nodeInfoList)

        if (result.isExpand) {
            holder.binding.nodeList.visibility = View.VISIBLE
        } else {
            holder.binding.nodeList.visibility = View.GONE
        }

        // The header click reports this bound item; the cast lets ItemClickListener accept onClick
        // as a generic callback.
        holder.binding.headerLayout.setOnClickListener(ItemClickListener(2, result, onClick as ((Any?) -> Unit)?))
    }
}
