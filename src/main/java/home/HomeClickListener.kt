/*
 * Wraps the dismiss call as a no-argument function so it can be passed as the dialog's callback.
 */
package home

import androidx.fragment.app.DialogFragment
import com.torteren.hiveproxy.index.connectresult.ConnectResultActivity

/** TimeLeftDialog's dismiss callback on the connect result screen: closes the dialog. */
class HomeClickListener(
    private val kind: Int,
    private val dialog: DialogFragment,
    private val activity: ConnectResultActivity
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
