/*
 * Watches the stored privacy flag while the connect result activity's lifecycle permits. Each
 * value it emits goes to StatusAction with code 4.
 */
package app.connectresult.tasks

import app.datastore.DataStoreHelper
import app.interstitial.FlowUtils
import app.interstitial.StatusAction
import app.settings.PreferenceKeys
import com.torteren.hiveproxy.index.connectresult.ConnectResultActivity
import kotlinx.coroutines.CoroutineScope

class ResultFlowCollector(private val activity: ConnectResultActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val privacyShownFlow = DataStoreHelper.observe(activity, PreferenceKeys.haveFirstShowPrivacyKey)
        // The data store flow is wrapped with the activity lifecycle through
        // FlowUtils.withLifecycle before it is collected.
        val lifecycleFlow = FlowUtils.withLifecycle(privacyShownFlow, activity.lifecycle)
        lifecycleFlow.collect(StatusAction(4, activity))
    }
}
