package appfilter.list

import android.graphics.drawable.Drawable

/**
 * 单个应用信息项
 * @param icon 应用图标
 * @param selected 当前包名是否被选中
 * @param system 当前应用是否属于系统应用
 */
data class AppInfo(
    val packageName: String,
    val icon: Drawable,
    val label: String,
    val selected: Boolean,
    val system: Boolean,
)
