/*
 * Inflates time_left and looks up its four child views by id, failing at once if one is missing;
 * the aliases give the dialog its own names for the same views.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.torteren.hiveproxy.R

/**
 * View binding of layout time_left. The last argument is the binding's kind and is not used.
 * TimeLeftDialog reaches the same views as actionButton, closeButton and statusText.
 */
class TimeLeftBinding(
    val root: ConstraintLayout,
    val iconImage: ImageFilterView,
    val negativeButton: TextView,
    val timeLeftText: TextView,
    val positiveButton: TextView,
    kind: Int
) {
    val actionButton: TextView get() = positiveButton
    val closeButton: TextView get() = negativeButton
    val statusText: TextView get() = timeLeftText

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TimeLeftBinding {
            // Inflated without attaching, so the root's layout params come from the parent; it is
            // then added by hand when asked.
            val view = inflater.inflate(R.layout.time_left, parent, false)
            // With a null parent nothing is attached, even if attachToParent is true.
            if (attachToParent) parent?.addView(view)
            // Throws a NullPointerException that names the missing id's resource instead of
            // returning null.
            fun <T : android.view.View> child(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return TimeLeftBinding(
                view as ConstraintLayout,
                child(R.id.icon_image),
                child(R.id.cancel_text),
                child(R.id.time_left_text),
                child(R.id.ok_text),
                0
            )
        }
    }
}
