package app.countdown

import android.view.View

// index 0 handles the positive button, 1 the negative one, any other index closes the dialog
internal class ControlClickListener(
    private val owner: ControlDialogFragment,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Neither callback dismisses the dialog; only other indices close it.
        when (index) {
            0 -> owner.onPositive?.invoke()

            1 -> owner.onNegative?.invoke()

            else -> owner.dismiss()
        }
    }
}
