/*
 * Increments the stored app-open counter in DataStore and logs an App_Open analytics event
 * carrying the new count with form set to alert.
 */
package app.nodeinfo

import analytics.AnalyticsHolder
import app.datastore.DataStoreHelper
import app.settings.PreferenceKeys
import com.torteren.hiveproxy.open.OpenActivity
import com.google.firebase.analytics.ParametersBuilder

suspend fun OpenActivity.openCountAlert() {
    val acc = DataStoreHelper.readLong(this, PreferenceKeys.appOpenCountKey)
    val new = acc + 1
    DataStoreHelper.save(this, PreferenceKeys.appOpenCountKey, new)
    val analytics = AnalyticsHolder.getAnalytics()
    analytics.logEvent(
        "App_Open",
        ParametersBuilder().apply {
            // Reports the incremented count, so a stored 3 is logged as 4.
            param("openCount", new.toLong())
            param("form", "alert")
        }
            .bundle
    )
}
