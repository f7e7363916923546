/*
 * Extension functions on AppFilterActivity that turn the stored access mode into the mode rows and
 * pass the menu's system-app choice on to the list filter. flattenMode also decides which parts of
 * the screen are visible.
 */
package appfilter.list

import android.view.View
import app.settings.AccessControlMode
import app.ui.list.FilterKind
import com.torteren.hiveproxy.R
import com.torteren.hiveproxy.appfilter.AppFilterActivity

/**
 * Turns the stored mode into the three mode rows, the stored one selected, and shows the lists; the
 * app list only where the mode uses the selection.
 */
fun AppFilterActivity.flattenMode(mode: Any): List<AccessState> {
    // The cast throws ClassCastException for anything but an AccessControlMode. Example: ALLOW
    // gives the rows selected false, true, false and keeps the app list visible, while ACCEPT_ALL
    // hides it.
    val current = mode as AccessControlMode
    binding.modeList.visibility = View.VISIBLE
    binding.loadingText.visibility = View.GONE
    binding.appList.visibility = if (current == AccessControlMode.ACCEPT_ALL) View.GONE else View.VISIBLE
    binding.contentLayout.visibility = View.VISIBLE
    return listOf(
        AccessState(AccessControlMode.ACCEPT_ALL, R.string.mode_accept_all, current == AccessControlMode.ACCEPT_ALL),
        AccessState(AccessControlMode.ALLOW, R.string.mode_allow_selected, current == AccessControlMode.ALLOW),
        AccessState(AccessControlMode.DENY, R.string.mode_deny_selected, current == AccessControlMode.DENY)
    )
}

/** The menu's choice: true shows system apps, false hides them; the list is filtered again. */
fun AppFilterActivity.toggleSysOption(enable: Boolean) {
    // true maps to FilterKind.SYSTEM and false to FilterKind.USER, and a new AppFilterLambda is
    // built on each call.
    AppFilterLambda(this, 0).invoke(if (enable) FilterKind.SYSTEM else FilterKind.USER)
}
