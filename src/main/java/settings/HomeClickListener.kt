/*
 * Share row of the settings page: a click builds a plain-text ACTION_SEND intent carrying the
 * store address for this package and opens the system chooser.
 */
package settings

import android.content.Intent
import android.view.View

/**
 * The settings page's share row: offers the app's store address to any app that takes plain text.
 */
class HomeClickListener : View.OnClickListener {

    override fun onClick(view: View) {
        val context = view.context
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            // The address ends in the package name read at click time, so it follows the installed
            // application id.
            putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.packageName)
        }
        // A null title leaves the chooser with the system's default heading.
        context.startActivity(Intent.createChooser(shareIntent, null))
    }
}
