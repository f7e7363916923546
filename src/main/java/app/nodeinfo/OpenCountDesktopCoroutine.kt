package app.nodeinfo

import android.os.Bundle
import analytics.AnalyticsHolder
import app.datastore.DataStoreHelper
import app.settings2.PreferenceKeys
import com.torteren.hiveproxy.open.OpenActivity
import com.google.android.material.datepicker.i_2

/**
 * Differs from openCountAlert only in the form value logged; e.g. stored 0 saves and logs 1.
 */
suspend fun OpenActivity.openCountDesktop() {
    val acc = DataStoreHelper.readLong(this, PreferenceKeys.appOpenCountKey)
    val new = acc + 1
    DataStoreHelper.save(this, PreferenceKeys.appOpenCountKey, new)
    val analytics = AnalyticsHolder.getAnalytics()
    analytics.logEvent(
        "App_Open",
        i_2(2).apply {
            a("openCount",new.toLong())
            d("form", "desktop")
        }
            .let { it.e as Bundle }
    )
}
