/*
 * Keeps a single FirebaseAnalytics, created when the object is first used, and every accessor
 * returns that same instance.
 */
package analytics

import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics

/**
 * Hands out the one analytics instance under each name the callers use.
 */
object AnalyticsHolder {
    /**
     * Exposed as a static field, so Java callers read it without a getter.
     */
    @JvmField
    val analytics: FirebaseAnalytics = Firebase.analytics

    fun get(): FirebaseAnalytics = analytics

    fun getAnalytics(): FirebaseAnalytics = analytics

    fun getInstance(): FirebaseAnalytics = analytics

    fun global(): FirebaseAnalytics = analytics
}
