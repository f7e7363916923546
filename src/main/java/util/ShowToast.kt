/*
 * Wraps Toast.makeText with the short duration, so callers pass only a context and the text.
 */
package util

import android.content.Context
import android.widget.Toast

/** Shows a short toast; call it on the main thread. */
fun showToast(context: Context, text: String) {
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}
