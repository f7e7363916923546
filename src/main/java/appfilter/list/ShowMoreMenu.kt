/*
 * Opens the more-actions popup under the more icon and marks whether system apps are currently
 * shown or hidden. Both rows are wired to toggleSysOption through PopupClickListener.
 */
package appfilter.list

import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View.VISIBLE
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import app.datastore.DataStoreHelper
import app.settings.PreferenceKeys
import com.torteren.hiveproxy.appfilter.AppFilterActivity
import com.torteren.hiveproxy.databinding.PopupMenuAccessControlBinding
import popup.PopupClickListener
import popup.SelectType
import utils.parsePx

/**
 * 显示更多操作菜单
 */
suspend fun AppFilterActivity.showMoreMenu() {
    // A missing setting counts as shown, which matches the default used when filtering the list.
    val systemMode = if (DataStoreHelper.getBoolean(this, PreferenceKeys.accessControllerSystemAppKey, true)) {
        SelectType.SHOW
    } else {
        SelectType.HIDE
    }

    val anchor = binding.ivMore
    val callback: (Boolean) -> Unit = { enable -> toggleSysOption(enable) }

    val popupBinding = PopupMenuAccessControlBinding.inflate(LayoutInflater.from(anchor.context))
    val width = (parsePx(180)).toInt() // 像素

    val location = Rect()
    anchor.getGlobalVisibleRect(location)

    val popupWindow = PopupWindow(popupBinding.root, width, WRAP_CONTENT, true)
    val xOffset = parsePx(16).toInt()
    // With TOP or END gravity, the x offset counts in from the end edge. The y offset is the
    // icon's on-screen bottom plus parsePx(10), so the menu opens just below it.
    val yOffset = (location.bottom + parsePx(10))
    popupWindow.showAtLocation(anchor, Gravity.TOP or Gravity.END, xOffset, yOffset.toInt())

    when (systemMode) {
        SelectType.SHOW -> popupBinding.showView.visibility = VISIBLE
        SelectType.HIDE -> popupBinding.hideView.visibility = VISIBLE
    }

    // Index 0 goes to the show row and 1 to the hide row.
    popupBinding.showLayout.setOnClickListener(PopupClickListener(callback, popupWindow, 0))
    popupBinding.hideLayout.setOnClickListener(PopupClickListener(callback, popupWindow, 1))
}
