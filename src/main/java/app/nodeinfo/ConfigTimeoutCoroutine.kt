/*
 * Starts a remote config fetch if the repository is still empty, then marks the view model's
 * mutable state true.
 */
package app.nodeinfo

import app.init.AppInitCompleteListener
import logging.Logger
import com.torteren.hiveproxy.MyApplication
import com.torteren.hiveproxy.open.OpenActivity

suspend fun OpenActivity.configTimeout() {
    with(viewModel.value) {
        if (repository.count() < 1) {
            Logger.log("--time out 30, open activity update Config--", "DefaultTag")
            with(this@configTimeout.application as MyApplication) {
                remoteConfig.fetch()
                    .addOnCompleteListener(
                        AppInitCompleteListener(this, 1)
                    )
            }
        }
        // Runs whether or not a fetch was started, and does not wait for the fetch to complete.
        mutableState.value = true
    }
}
