// Stand-in for the Firebase Analytics SDK's Kotlin extensions (Firebase.analytics, logEvent { param() }).
package com.google.firebase.analytics

import android.os.Bundle
import com.google.firebase.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.instance

inline fun FirebaseAnalytics.logEvent(name: String, block: ParametersBuilder.() -> Unit) =
    logEvent(name, ParametersBuilder().apply(block).bundle)

/**
 * Takes only String and Long values, while the SDK's builder also takes Double and Bundle values.
 */
class ParametersBuilder {
    val bundle = Bundle()

    fun param(key: String, value: String?) = bundle.putString(key, value)

    fun param(key: String, value: Long) = bundle.putLong(key, value)
}
