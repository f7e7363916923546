package app.countdown

import android.view.View

// index 0 runs the dismiss callback, any other index closes the dialog
internal class DialogButtonListener(
    private val owner: TimeLeftDialog,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            // Index 0 runs the callback without dismissing; closing is left to the callback.
            0 -> owner.dismissCallback?.invoke()
            else -> owner.dismiss()
        }
    }
}
