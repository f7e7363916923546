package app.data

import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * View binding of layout popup_menu, the home screen's node popup. The last argument is the
 * binding's kind and is not used.
 */
class NodeDatabase(
    val root: ConstraintLayout,
    val firstOption: ConstraintLayout,
    val secondOption: ConstraintLayout,
    val firstIcon: ImageFilterView,
    val secondIcon: ImageFilterView,
    val manualSelectLabel: TextView,
    val smartConnectLabel: TextView,
    kind: Int
)
