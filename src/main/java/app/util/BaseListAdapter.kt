/*
 * A ListAdapter base whose subclasses implement a RecyclerView-typed onCreateViewHolder; the final
 * ViewGroup override casts the parent and forwards to it.
 */
package app.util

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * A ListAdapter whose subclasses build their holders for the RecyclerView that is the parent.
 */
abstract class BaseListAdapter<T : Any, VH : RecyclerView.ViewHolder>(diff: DiffUtil.ItemCallback<T>) :
    ListAdapter<T, VH>(diff) {

    abstract fun onCreateViewHolder(parent: RecyclerView, viewType: Int): VH

    /**
     * RecyclerView passes itself as the parent, so the cast holds while the adapter is attached to
     * one.
     */
    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        onCreateViewHolder(parent as RecyclerView, viewType)

    /** Takes a list of any subtype of T, e.g. a list of AccessState for an adapter of Any. */
    override fun submitList(list: List<T>?) = super.submitList(list)
}
