package app.countdown

import android.view.View

// index 0 handles the positive button, any other index the negative one
internal class DialogClickListener(
    private val owner: TimerDialogFragment,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> {
                owner.onPositive?.invoke()
            }

            else -> {
                // The negative path runs its callback and then dismisses; the positive path leaves
                // the dialog open.
                owner.onNegative?.invoke()
                owner.dismiss()
            }
        }
    }
}
