package app.viewbinding

import android.view.View
import android.widget.TextView

/**
 * Binding of a layout that holds one label; kind tells which layout it was made from.
 */
class LabelBinding(val kind: Int, val rootLayout: View, val titleText: TextView)
