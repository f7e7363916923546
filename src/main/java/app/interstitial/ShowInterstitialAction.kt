/*
 * A click action that shows the interstitial through the application's ad helper, on the activity
 * that its owner leads to.
 */
package app.interstitial

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * The negative button of the bonus-time dialog: shows the loaded interstitial. Kind 4 is given
 * the connect result screen, kind 5 the home fragment.
 */
class ShowInterstitialAction(private val kind: Int, private val owner: Any) : () -> Unit {
    override fun invoke() {
        // Only kind 5 goes through the fragment, and requireActivity throws if the fragment is
        // detached; every other kind casts the owner itself to the activity.
        val activity = (if (kind == 5) (owner as Fragment).requireActivity() else owner) as AppCompatActivity
        (activity.application as AdApplication).adHelper!!.showAd(activity, false) {}
    }
}
