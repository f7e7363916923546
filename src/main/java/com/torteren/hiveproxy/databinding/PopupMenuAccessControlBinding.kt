/*
 * Inflates the menu layout with no parent and looks up its four views once, at construction.
 */
package com.torteren.hiveproxy.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.torteren.hiveproxy.R

/**
 * View binding of the app filter's menu (layout popup_menu_access_control): a show row and a hide
 * row for system apps, each with a mark for the current choice.
 */
class PopupMenuAccessControlBinding(val root: LinearLayout) {
    /**
     * Each lookup uses !!, so a layout without one of these ids fails here with a
     * NullPointerException, not later when the menu is shown.
     */
    val showLayout: View = root.findViewById<View>(R.id.show_layout)!!
    val showView: View = root.findViewById<View>(R.id.show_view)!!
    val hideLayout: View = root.findViewById<View>(R.id.hide_layout)!!
    val hideView: View = root.findViewById<View>(R.id.hide_view)!!

    companion object {
        /**
         * No parent is passed, so attaching the root is left to the code that shows the menu.
         */
        fun inflate(inflater: LayoutInflater): PopupMenuAccessControlBinding =
            PopupMenuAccessControlBinding(inflater.inflate(R.layout.popup_menu_access_control, null, false) as LinearLayout)
    }
}
