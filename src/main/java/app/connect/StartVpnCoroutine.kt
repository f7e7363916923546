package app.connect

import android.os.Build
import androidx.core.content.ContextCompat
import com.torteren.hiveproxy.R
import app.util.AppConfig

/**
 * Checks three preconditions in order before starting the VPN: a node must be picked, notification
 * permission must be granted on API 33 and above, and VPN consent must be given. Each missing step
 * launches its request and returns.
 */
suspend fun StartVpnCoroutine(fragment: HomeFragment) {
    val count = fragment.viewModel.nodeInfoRepository.pickWeightedNode()
    if (count < 1) {
        AppConfig.showMessage(fragment.requireContext(), fragment.getString(R.string.no_server_selected))
        return
    }

    if (Build.VERSION.SDK_INT >= 33) {
        val current = ContextCompat.checkSelfPermission(fragment.requireContext(), "android.permission.POST_NOTIFICATIONS")
        // A result of 0 is PackageManager.PERMISSION_GRANTED; any other result asks for the
        // permission and stops here.
        if (current != 0) {
            fragment.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
            return
        }
    }

    // prepare returns null when consent has already been given, so the service starts directly.
    val intent = android.net.VpnService.prepare(fragment.requireContext())
    if (intent != null) {
        fragment.awaitingVpnPermission = true
        fragment.vpnIntentLauncher.launch(intent)
    } else {
        fragment.startVpnService()
    }
}
