/*
 * Closes the loading dialog. If a reward ad is loaded, it shows the ad. Otherwise it reports that
 * no server was found and cancels the pending job.
 */
package app.connect

import androidx.appcompat.app.AppCompatActivity
import com.torteren.hiveproxy.R
import app.countdown.LoadingDialogFragment
import app.interstitial.RewardInterstitialManager
import app.ui.ActionCallback
import app.util.AppConfig
import kotlin.jvm.internal.Ref

suspend fun ShowErrorCoroutine(
    vpnHelper: RewardInterstitialManager,
    loadingDialog: LoadingDialogFragment,
    fragment: HomeFragment
) {
    loadingDialog.dismiss()

    val showedAd = vpnHelper.isAdLoaded()
    if (showedAd) {
        // The same BooleanRef goes to both callbacks, so CancelAndLogAction sees any value the
        // other callback sets.
        val ref = Ref.BooleanRef()
        vpnHelper.showAd(
            fragment.requireActivity() as AppCompatActivity,
            CancelAndLogAction(fragment, ref),
            ActionCallback(4, fragment, ref)
        )
    } else {
        AppConfig.showMessage(
            fragment.requireContext(),
            fragment.getString(R.string.could_not_find_a_server)
        )
        fragment.settings?.cancel(null)
    }
}
