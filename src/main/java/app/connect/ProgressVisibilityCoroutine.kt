package app.connect

import android.view.View
import app.datastore.DataStoreHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the stored flag off the main thread and hides the tip view once it is set.
 */
internal suspend fun HomeFragment.progressVisibilityCoroutine() {
    val thiz = this@progressVisibilityCoroutine
    val io = Dispatchers.IO
    // The flag is read on IO; the view is changed after returning to the caller's dispatcher.
    val shown = withContext(io) {
        val context = thiz.requireContext()
        val key = DataStoreHelper.HAVE_FIRST_SHOW_PRIVACY_KEY
        DataStoreHelper.getBoolean(context, key, false)
    }
    if (shown) {
        thiz.binding.tipView.visibility = View.GONE
    } else {
        thiz.binding.tipView.visibility = View.VISIBLE
    }
}
