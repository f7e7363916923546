/*
 * Click listener bound to one row of a popup menu: it reports the row's choice to the callback,
 * then closes the popup.
 */
package popup

import android.view.View
import android.widget.PopupWindow

/**
 * A row of the app filter's menu: index 0 (show system apps) passes true, any other index false;
 * the menu closes either way.
 */
class PopupClickListener(
    val callback: (Boolean) -> Unit,
    val popupWindow: PopupWindow,
    val index: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        callback(index == 0)
        // Dismissed after the callback, so the callback runs while the popup is still showing.
        popupWindow.dismiss()
    }
}
