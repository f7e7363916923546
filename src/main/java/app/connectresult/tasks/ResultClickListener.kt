/*
 * Handles clicks on the result screen, with the behaviour fixed by the action code given at
 * construction. Code 0 finishes the activity. Code 1 loads data and logs a "+45mins" click event.
 * Any other code starts adLoadCoroutine and logs a "+90mins" click event.
 */
package app.connectresult.tasks

import android.view.View
import analytics.AnalyticsHolder
import app.coroutines.CoroutineBuilders
import app.coroutine.CoroutineUtils
import com.torteren.hiveproxy.index.connectresult.ConnectResultActivity
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.analytics.FirebaseAnalytics

class ResultClickListener(
    private val activity: ConnectResultActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(
        view: View
    ) {
        // Any code other than 0 or 1 falls into the last branch, so both 2 and 7 start the ad
        // flow.
        if (action == 0) {
            val initialValue = ConnectResultActivity.initialValue
            activity.finish()
        } else if (action == 1) {
            val initialValue = ConnectResultActivity.initialValue
            activity.loadData()
            val analytics: FirebaseAnalytics = AnalyticsHolder.getAnalytics()
            // Both logged events use the name "Click_Button" and differ only in their Button_type
            // value.
            val params = ParametersBuilder()
            params.param("Button_type", "+45mins")
            params.param("page_name", "Result")
            analytics.logEvent("Click_Button", params.bundle)
        } else {
            val initialValue = ConnectResultActivity.initialValue
            // onClick cannot suspend, so the ad flow is launched in the activity's lifecycle
            // scope. The event below is logged right after the launch, without waiting for the ad.
            CoroutineBuilders.launch(
                CoroutineUtils.lifecycleScope(activity)
            ) {
                adLoadCoroutine(
                    activity
                )
            }
            val analytics: FirebaseAnalytics = AnalyticsHolder.getAnalytics()
            val params = ParametersBuilder()
            params.param("Button_type", "+90mins")
            params.param("page_name", "Result")
            analytics.logEvent("Click_Button", params.bundle)
        }
    }
}
