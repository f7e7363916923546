/*
 * Closes the control dialog, then launches a coroutine in the fragment's lifecycleScope. Index 0
 * reconnects, and any other index restarts the service flow.
 */
package app.connect

import androidx.lifecycle.lifecycleScope
import app.countdown.ControlDialogFragment
import kotlinx.coroutines.launch

internal class DialogButtonAction(
    private val dialog: ControlDialogFragment,
    private val fragment: HomeFragment,
    private val buttonIndex: Int
) : () -> Unit {

    override fun invoke() {
        // The dialog is dismissed first, so it never stays open while the new coroutine runs.
        dialog.dismiss()
        when (buttonIndex) {
            0 -> fragment.lifecycleScope.launch { ReconnectCoroutine(fragment) }
            else -> fragment.lifecycleScope.launch { StartServiceCoroutine(fragment) }
        }
    }
}
