/*
 * Starts the connect flow. It preloads a reward ad when the feature state is enabled, shows a
 * loading dialog, and runs LoadNodeCoroutine on IO. It then stores the delayed launch job in
 * fragment.settings so later steps can cancel it.
 */
package app.connect

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.countdown.LoadingDialogFragment
import com.torteren.hiveproxy.MyApplication as AdApp
import app.util.ConnectionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun StartServiceCoroutine(fragment: HomeFragment) {
    val vpnHelper =
        (fragment.requireActivity().application as AdApp).rewardManager!!
    val feature = ConnectionUtils.instance.forContext(fragment.requireContext())
    if (feature.state.isEnabled()) {
        vpnHelper.loadAd(fragment.requireActivity() as AppCompatActivity)
    }
    val loadingDialog = LoadingDialogFragment()
    loadingDialog.show(fragment.parentFragmentManager, "log")
    withContext(Dispatchers.IO) {
        LoadNodeCoroutine(vpnHelper)
    }
    fragment.settings = fragment.lifecycleScope.launch {
        DelayedLaunchCoroutine(vpnHelper, loadingDialog, fragment)
    }
}
