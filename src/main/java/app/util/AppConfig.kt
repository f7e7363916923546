/*
 * Wraps Toast so every message the app shows uses the same short duration.
 */
package app.util

import android.content.Context
import android.widget.Toast

/**
 * Shows short messages as a Toast.
 */
object AppConfig {
    /** The Toast duration every message is shown with. */
    const val mode = Toast.LENGTH_SHORT

    fun showMessage(context: Context, text: String) {
        Toast.makeText(context, text, mode).show()
    }
}
