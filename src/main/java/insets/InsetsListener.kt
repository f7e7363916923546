/*
 * Applies system bar insets to a view as padding.
 */
package insets

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Pads the view by the system bars, as edge-to-edge pages need; the kind is kept as given.
 */
class InsetsListener(val kind: Int) : OnApplyWindowInsetsListener {
    /**
     * setPadding replaces any padding the layout set, and returning the insets unconsumed lets
     * child views still see them.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
        return insets
    }
}
