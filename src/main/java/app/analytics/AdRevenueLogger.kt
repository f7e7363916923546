/*
 * Turns one paid ad impression into an Ad_Paid analytics event whose Bundle carries the ad type,
 * unit, node IP, value and currency.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

object AdRevenueLogger {
    /** Reports what one ad impression earned, in micros of [currency]. */
    fun logPaidEvent(
        context: Context,
        analytics: FirebaseAnalytics,
        adType: String,
        adUnit: String,
        nodeIp: String,
        valueMicros: Long,
        currency: String
    ) {
        val params = Bundle()
        params.putString("ad_type", adType)
        params.putString("ad_unit", adUnit)
        params.putString("node_ip", nodeIp)
        // Kept as a Long count of micros and not converted, so 2500000 with currency USD means 2.5
        // USD.
        params.putLong("value_micros", valueMicros)
        params.putString("currency", currency)
        analytics.logEvent("Ad_Paid", params)
    }
}
