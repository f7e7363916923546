/*
 * Suspends while it mirrors the stored remaining time into statusView as whole minutes, for
 * example 150000 ms as 2. It clears the text when the value is zero or less.
 */
package app.countdown

import com.torteren.hiveproxy.R
import androidx.lifecycle.flowWithLifecycle
import app.datastore.DataStoreHelper

internal suspend fun TimeLeftDialog.dialogStatusCoroutine() {
    DataStoreHelper.getLongFlow(requireContext(), DataStoreHelper.REMAINING_TIME_KEY)
        .flowWithLifecycle(viewLifecycleOwner.lifecycle)
        .collect { mills ->
            if (mills > 0L) {
                statusView.statusText.text = "${mills / 60000L} ${getString(R.string.min)}"
            } else {
                statusView.statusText.text = ""
            }
        }
}
