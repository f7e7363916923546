package app.nodeinfo

import android.os.Bundle
import analytics.AnalyticsHolder
import app.datastore.DataStoreHelper
import app.settings2.PreferenceKeys
import com.torteren.hiveproxy.open.OpenActivity
import com.google.android.material.datepicker.i_2

/**
 * The count is saved before logging, so the event carries the new value, e.g. stored 4 logs
 * openCount 5.
 */
suspend fun OpenActivity.openCountAlert() {
    val acc = DataStoreHelper.readLong(this, PreferenceKeys.appOpenCountKey)
    val new = acc + 1
    DataStoreHelper.save(this, PreferenceKeys.appOpenCountKey, new)
    val analytics = AnalyticsHolder.getAnalytics()
    analytics.logEvent(
        "App_Open",
        i_2(2).apply {
            a("openCount", new.toLong())
            d("form", "alert")
        }
            .let { it.e as Bundle }
    )
}
