package app.ui.list

import app.util.BaseViewHolder
import m.ItemBinding

/**
 * The binding's root is the view this holder wraps.
 */
class ItemViewHolder(val b: ItemBinding) : BaseViewHolder(b.root)
