// Stand-in for the Firebase Analytics SDK's FirebaseAnalytics: no registry serves the SDK.
// Each event is written to the log (android.util.Log, tag "FirebaseAnalytics").
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    fun logEvent(name: String, params: Bundle?) {
        Log.i(TAG, "$name $params")
    }

    companion object {
        const val TAG = "FirebaseAnalytics"
        internal val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
