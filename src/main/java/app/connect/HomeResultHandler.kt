/*
 * Routes the three launcher results back into HomeFragment. It picks a branch by the request code
 * given at construction and casts the untyped result to what that launcher delivers. A code paired
 * with the wrong launcher type throws ClassCastException.
 */
package app.connect

import android.app.Activity
import android.content.Intent
import android.net.VpnService
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class HomeResultHandler<T>(
    private val fragment: HomeFragment,
    private val requestCode: Int
) : ActivityResultCallback<T> {

    override fun onActivityResult(result: T) {
        when (requestCode) {
            0 -> {
                val activityResult = result as ActivityResult
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    val data: Intent? = activityResult.data
                    // A missing extra reads as false, so no click happens.
                    if (data != null && data.getBooleanExtra("needToConnect", false)) {
                        fragment.binding.connectButton.performClick()
                    }
                }
            }
            1 -> {
                val allGranted = result as Boolean
                if (allGranted) {
                    // prepare returns null when this app already holds VPN consent; otherwise the
                    // returned intent must be shown first.
                    val intent = VpnService.prepare(fragment.requireContext())
                    if (intent != null) {
                        // The flag is set before launching so that the onResume after the consent
                        // screen keeps the current state.
                        fragment.awaitingVpnPermission = true
                        fragment.vpnIntentLauncher.launch(intent)
                    } else {
                        fragment.startVpnService()
                    }
                }
            }
            else -> {
                // Every code other than 0 or 1 lands here, including 2. A declined consent starts
                // nothing.
                val activityResult = result as ActivityResult
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    fragment.startVpnService()
                }
            }
        }
    }
}
