/*
 * Finds a view under a root by id and returns the first match, checking the children in child
 * order.
 */
package androidx.viewbinding

import android.view.View
import android.view.ViewGroup

/**
 * The view-binding lookup of a child view by id (the viewbinding library is not on the class path).
 */
object ViewBindings {
    /** Searches the root's children, not the root itself; null when no child has the id. */
    @JvmStatic
    fun <T : View> findChildViewById(rootView: View, id: Int): T? {
        if (rootView !is ViewGroup) return null
        for (i in 0 until rootView.childCount) {
            // findViewById also checks the child itself and all its descendants, so a match deep
            // inside child 0 wins over one in child 1.
            val view = rootView.getChildAt(i).findViewById<T>(id)
            if (view != null) return view
        }
        return null
    }
}
