package app.connectresult.tasks

import app.datastore.DataStoreHelper
import app.interstitial.FlowUtils
import app.interstitial.StatusAction
import app.settings2.PreferenceKeys
import com.torteren.hiveproxy.index.connectresult.ConnectResultActivity
import kotlinx.coroutines.CoroutineScope

class ResultFlowCollector(private val activity: ConnectResultActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val permissionDébutFlux = DataStoreHelper.observe(activity, PreferenceKeys.permissionDébut)
        val flux = FlowUtils.withLifecycle(permissionDébutFlux, activity.lifecycle)
        // collect suspends until the flow ends or the scope is cancelled. Each emitted value goes
        // to StatusAction with code 4.
        flux.collect(StatusAction(4, activity))
    }
}
