package app.ui.list

import androidx.constraintlayout.widget.ConstraintLayout
import app.util.BaseViewHolder
import compat.RowBinding

// Bindings of kind 13 use altContainer as their root view
class EntryViewHolder(val b: RowBinding) : BaseViewHolder(when (b.kind) {
    /**
     * Any other kind wraps container; both casts require a ConstraintLayout.
     */
    13 -> b.altContainer as ConstraintLayout
    else -> b.container as ConstraintLayout
}) {
    companion object {
        const val defaultValue = 0
    }
}
