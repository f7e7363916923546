/*
 * A click listener for a node popup option that hides the popup and then hands the chosen
 * ConnectAction to the callback.
 */
package app.popup

import android.view.View
import android.widget.PopupWindow
import app.model.ConnectAction

/**
 * A node popup option: closes the popup and passes the option's action on. Kind 2 is the first
 * option (smart connect), any other kind the second (manual select).
 */
class PopupItemClickListener(
    private val onOptionSelected: (ConnectAction) -> Unit,
    private val popupWindow: PopupWindow,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        popupWindow.dismiss()
        // Only kind 2 maps to SMART_CONNECT; every other value, unknown ones included, gives
        // MANUAL_SELECT.
        onOptionSelected(if (kind == 2) ConnectAction.SMART_CONNECT else ConnectAction.MANUAL_SELECT)
    }
}
