/*
 * Loads installed apps off the main thread, publishes them to the view model, and then wires the
 * mode and app lists to their adapters and observers. loadApps calls initView only as its last
 * step, after the source list is set. initView registers observers that push view-model lists into
 * the adapters and launches loadPackages and acceptAll in the background. All user callbacks are
 * AppFilterLambda instances told apart by their type.
 */
package appfilter.list

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.lifecycle.lifecycleScope
import app.init.CallbackObserver
import logging.Logger
import app.ui.list.ItemAdapter
import com.torteren.hiveproxy.appfilter.AppFilterActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Loads the installed applications other than this one, publishes them and sets up the lists. */
suspend fun loadApps(activity: AppFilterActivity) {
    val apps = withContext(Dispatchers.IO) {
        val context = activity as Context
        val packageManager = context.packageManager
        val installedApplications = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.getInstalledApplications(PackageManager.GET_META_DATA)
        } else {
            packageManager.getInstalledApplications(PackageManager.GET_META_DATA)
        }
        // Each ApplicationInfo becomes an AppInfo, and the own package is dropped afterwards, so
        // 40 packages including this app yield 39 entries.
        installedApplications.map {
            var icon: Drawable = it.loadIcon(packageManager)
            // Adaptive icons without a background only show their foreground layer
            if (icon is AdaptiveIconDrawable && icon.background == null) {
                icon = icon.foreground
            }
            // The last argument is a bit test, (flags and FLAG_SYSTEM) != 0, so any app with that
            // bit set is marked as a system app.
            appfilter.list.AppInfo(
                    it.packageName,
                    icon,
                    it.loadLabel(packageManager).toString(),
                    false,
                    it.flags and ApplicationInfo.FLAG_SYSTEM != 0
            )
        }.filter { it.packageName != context.packageName }
    }
    val viewModel = activity.viewModel
    val source = apps.toMutableList()
    Logger.debug("update source--------", "DefaultTag")
    // Assigned after withContext returns, so it runs on the caller's dispatcher rather than on IO.
    viewModel.source.value = source

    activity.initView()
}

fun AppFilterActivity.initView() {
    val modeAdapter = ItemAdapter(1)
    binding.modeRecycler.adapter = modeAdapter
    modeAdapter.setListener(AppFilterLambda(this, 1))

    // The observer is bound to the activity's lifecycle, and a null list is ignored.
    viewModel.modes.observe(this, CallbackObserver(1) { items ->
        if (items != null) {
            val flattenInit = flattenMode(items)
            // The listener is removed while the new list is submitted and restored afterwards, so
            // the adapter holds no listener during submission.
            modeAdapter.setListener(null)
            modeAdapter.submitList(flattenInit)
            modeAdapter.setListener(AppFilterLambda(this, 1))
        }
    })
    val appAdapter = ItemAdapter(0)
    appAdapter.setListener(AppFilterLambda(this, 2))
    binding.appRecycler.adapter = appAdapter
    viewModel.filteredApps.observe(this, CallbackObserver(1) { items -> appAdapter.submitList(items as List<Any>?) })

    // Two independent coroutines on IO, both cancelled with the activity's lifecycle.
    lifecycleScope.launch(Dispatchers.IO) { loadPackages() }
    // 启动事件传递协程
    lifecycleScope.launch(Dispatchers.IO) { acceptAll() }

    // Values of isIPUpdateEnabled go to the type-3 lambda, which casts them to a nullable string
    // set.
    viewModel.isIPUpdateEnabled.observe(this, CallbackObserver(1, AppFilterLambda(this, 3)))

}
