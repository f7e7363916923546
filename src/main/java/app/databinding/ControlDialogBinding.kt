package app.databinding

import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * View binding of layout time_on_control_dialog.
 */
class ControlDialogBinding(
    val root: ConstraintLayout,
    val container: ConstraintLayout,
    val closeButton: ImageFilterView,
    val iconImage: ImageFilterView,
    val negativeLayout: LinearLayout,
    val timeLeftText: TextView,
    val cancelText: TextView,
    val serviceText: TextView,
    val titleText: TextView,
    val positiveButton: TextView
)
