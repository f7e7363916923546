/*
 * Registers an insets listener on a view; a null view throws NullPointerException at the !!
 * instead of being skipped.
 */
package insets

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat

object ViewCompatTagMap {
    /** The view comes from findViewById, which Kotlin reads as nullable; it must be there. */
    fun setInsetsListener(view: View?, listener: OnApplyWindowInsetsListener) {
        ViewCompat.setOnApplyWindowInsetsListener(view!!, listener)
    }
}
