// Stand-in for the Firebase Analytics SDK's accessor of the app's analytics instance
// (Firebase.analytics), under the mangled name the ad code calls.
package f4

import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics

object a_2 {
    fun a(): FirebaseAnalytics = Firebase.analytics
}
