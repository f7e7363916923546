// Stand-in for the AppsFlyer SDK's internal helper k: no registry serves the SDK. It makes the
// AdServices topics request builder; the web and deletion helpers report that this SDK lacks them.
package com.appsflyer.internal

import android.adservices.topics.GetTopicsRequest

@Suppress("ClassName")
object k_2 {
    @JvmStatic
    fun d(): GetTopicsRequest.Builder = GetTopicsRequest.Builder()

    @JvmStatic
    fun u(): Nothing = throw UnsupportedOperationException("registerWebSource")

    @JvmStatic
    fun v(): Nothing = throw UnsupportedOperationException("registerWebTrigger")

    @JvmStatic
    fun m(): Nothing = throw UnsupportedOperationException("deleteRegistrations")
}
