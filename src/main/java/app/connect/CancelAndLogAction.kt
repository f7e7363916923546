/*
 * Cancels the job held in the fragment's settings field, then shows a control dialog only if the
 * shared flag is set. The dialog's two buttons run DialogButtonAction with indexes 0 and 1.
 */
package app.connect

import app.countdown.ControlDialogFragment
import kotlin.jvm.internal.Ref

class CancelAndLogAction(
    private val fragment: HomeFragment,
    private val flag: Ref.BooleanRef
) : () -> Unit {

    override fun invoke() {
        val f = fragment
        fragment.settings?.cancel(null)
        // The follow-up dialog is offered only once the flag has been set
        if (flag.element) {
            val dialog = ControlDialogFragment().apply {
                // Index 0 leads to ReconnectCoroutine, and any other index leads to
                // StartServiceCoroutine.
                onPositive = DialogButtonAction(this, f, 0)
                onNegative = DialogButtonAction(this, f, 1)
            }
            dialog.show(f.parentFragmentManager, "log")
        }
    }
}
