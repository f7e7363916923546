/*
 * Wraps an ItemBinding and gives its root view to BaseViewHolder.
 */
package app.ui.list

import app.util.BaseViewHolder
import app.binding.ItemBinding

class ItemViewHolder(val b: ItemBinding) : BaseViewHolder(b.root)
