package app.databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * View binding of layout connect, the home page, in the order HomeFragment builds it.
 */
class ConnectBinding(
    val root: ConstraintLayout,
    val tipView: ConstraintLayout,
    val disconnectedView: ConstraintLayout,
    val connectingView: ConstraintLayout,
    val connectedView: ConstraintLayout,
    val disconnectingView: ConstraintLayout,
    val primaryPanel: ConstraintLayout,
    val secondaryPanel: ConstraintLayout,
    val connectedNodeCard: ConstraintLayout,
    val clConnectedNode: ConstraintLayout,
    val connectButton: ImageFilterView,
    val connectingLoading: ImageFilterView,
    val disconnectingLoading: ImageFilterView,
    val extraPanel: ConstraintLayout,
    val connectedAction: LinearLayout,
    val titleText: TextView,
    val hintText: TextView,
    val connectedInfo: TextView,
    val connectedDetail: TextView,
    val linkText: TextView,
    val statusText: TextView,
    val timeText: TextView,
    val connectingText: TextView,
    val disconnectText: TextView,
    val divider: View,
    val indicator: View
)
