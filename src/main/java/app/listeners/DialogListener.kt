/*
 * A click action that closes the timer dialog and then shows the interstitial through the
 * application's ad helper on the connect result screen.
 */
package app.listeners

import androidx.fragment.app.DialogFragment
import app.interstitial.AdApplication
import com.torteren.hiveproxy.index.connectresult.ConnectResultActivity

/**
 * The timer dialog's positive button on the connect result screen once the bonus time is added:
 * closes the dialog and shows the loaded interstitial.
 */
class DialogListener(
    private val kind: Int,
    private val dialog: DialogFragment,
    private val activity: ConnectResultActivity
) : () -> Unit {
    override fun invoke() {
        // The dialog is closed first; adHelper must be set by the time of the click, or the !! on
        // the next line throws after the dialog is already gone.
        dialog.dismiss()
        (activity.application as AdApplication).adHelper!!.showAd(activity, false) {}
    }
}
