/*
 * A no-argument action for a dialog button that passes control from the dialog to the
 * application's ad helper.
 */
package app.action

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.connect.HomeFragment
import app.interstitial.AdApplication

/**
 * The positive button of the home screen's bonus-time dialog (kind 5): closes the dialog and
 * shows the loaded interstitial.
 */
class DialogAction(
    private val kind: Int,
    private val dialog: DialogFragment,
    private val fragment: HomeFragment
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        val activity = fragment.requireActivity() as AppCompatActivity
        (activity.application as AdApplication).adHelper!!.showAd(activity, false) {}
    }
}
