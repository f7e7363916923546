/*
 * Holds an ItemBinding and passes its root view to BaseViewHolder.
 */
package app.ui

import app.binding.ItemBinding
import app.util.BaseViewHolder

class CountryItemViewHolder(val binding: ItemBinding) : BaseViewHolder(binding.root) {
    companion object {
        const val VIEW_TYPE_ITEM = 0
    }
}
