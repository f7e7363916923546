// Stand-in for the AppsFlyer SDK's AppsFlyerLib: no registry serves the SDK.
package com.appsflyer

import android.content.Context
import android.util.Log

class AppsFlyerLib private constructor() {
    var devKey: String? = null
        private set
    var isStarted = false
        private set

    /**
     * The listener is ignored, whereas AppsFlyer would pass conversion data to it.
     */
    fun init(key: String, listener: Any?, context: Context): AppsFlyerLib {
        devKey = key
        return this
    }

    /** Starts tracking; nothing is sent anywhere. */
    fun start(context: Context) {
        checkNotNull(devKey) { "AppsFlyerLib.init must be called before start" }
        isStarted = true
        Log.i("AppsFlyerLib", "started for ${context.packageName}")
    }

    companion object {
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance() = instance
    }
}
