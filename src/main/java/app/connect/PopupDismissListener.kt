/*
 * Unselects the connected-node card in HomeFragment when the popup window is dismissed.
 */
package app.connect

import android.widget.PopupWindow

class PopupDismissListener(private val fragment: HomeFragment) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        fragment.binding.connectedNodeCard.isSelected = false
    }
}
