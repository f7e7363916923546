/*
 * Increments the app-open counter stored under appOpenCountKey and logs App_Open with the new
 * count and form set to desktop.
 */
package app.nodeinfo

import analytics.AnalyticsHolder
import app.datastore.DataStoreHelper
import app.settings.PreferenceKeys
import com.torteren.hiveproxy.open.OpenActivity
import com.google.firebase.analytics.ParametersBuilder

suspend fun OpenActivity.openCountDesktop() {
    val acc = DataStoreHelper.readLong(this, PreferenceKeys.appOpenCountKey)
    val new = acc + 1
    // The saved value and the logged value are the same, so storage and analytics agree on the
    // count.
    DataStoreHelper.save(this, PreferenceKeys.appOpenCountKey, new)
    val analytics = AnalyticsHolder.getAnalytics()
    analytics.logEvent(
        "App_Open",
        ParametersBuilder().apply {
            param("openCount",new.toLong())
            param("form", "desktop")
        }
            .bundle
    )
}
