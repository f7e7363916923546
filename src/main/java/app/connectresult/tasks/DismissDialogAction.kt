/*
 * Wraps a dialog's dismiss as a no-argument function, so it can serve as a button callback.
 */
package app.connectresult.tasks

import androidx.fragment.app.DialogFragment

/**
 * A dialog button that only closes its dialog. The second argument is the action's kind and is
 * not used.
 */
class DismissDialogAction(private val dialog: DialogFragment, kind: Int) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
