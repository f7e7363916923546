/*
 * Country row holder giving CountryAdapter access to the row's ItemBinding.
 */
package app.ui

import app.binding.ItemBinding
import app.util.BaseViewHolder

class CountryViewHolder(val binding: ItemBinding) : BaseViewHolder(binding.root) {
    companion object {
        const val VIEW_TYPE_ITEM = 0
    }
}
