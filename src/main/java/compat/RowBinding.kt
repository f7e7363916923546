/*
 * Keeps three views and a number and exposes them under other names. label casts mainView, so it
 * only works where mainView is a TextView, as in the mode row.
 */
package compat

import android.view.View
import android.widget.TextView

/**
 * Binding of the three-view layouts: the policy page (root, root, web view) and the app filter's
 * mode row (root, label, indicator). The row passes no variant and is built as variant 13, so its
 * root view is [rootView].
 */
class RowBinding(val rootView: View, val mainView: View, val contentView: View, val variant: Int = 13) {
    val kind: Int get() = variant
    val altContainer: View get() = rootView
    val container: View get() = mainView
    val label: TextView get() = mainView as TextView
}
