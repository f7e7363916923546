/*
 * Keeps the given EditText; refreshState does nothing.
 */
package app.textinput

import android.widget.EditText

/** Compile-only: no screen here creates it. */
class ClearTextIcon(val editText: EditText?) {
    fun refreshState() {}
}
