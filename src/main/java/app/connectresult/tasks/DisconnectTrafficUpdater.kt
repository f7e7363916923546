package app.connectresult.tasks

import android.widget.TextView
import app.datastore.DataStoreHelper
import app.datastore.SpeedFormatter
import app.interstitial.StatusAction
import app.settings2.PreferenceKeys
import app.speedtest.FormatterUtils
import com.torteren.hiveproxy.index.connectresult.DisconnectResultActivity
import com.github.kr328.clash.core.bridge.Bridge
import kotlinx.coroutines.CoroutineScope

class DisconnectTrafficUpdater(private val activity: DisconnectResultActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val trafficTotal = Bridge.nativeQueryTrafficTotal()
        val trafficTotalFormaté = FormatterUtils.format(trafficTotal)
        // Each formatted pair puts its first part in a value view and its second in the matching
        // unit view.
        val totalFormateur = SpeedFormatter.format(FormatterUtils.unité(trafficTotal))
        val trafficFormaté = SpeedFormatter.format(trafficTotalFormaté)

        (activity.binding.résultatValeur1 as TextView).text = totalFormateur.première
        (activity.binding.résultatUnité1 as TextView).text = totalFormateur.deuxième

        (activity.binding.résultatValeur2 as TextView).text = trafficFormaté.première
        (activity.binding.résultatUnité2 as TextView).text = trafficFormaté.deuxième

        val signaléFlux = DataStoreHelper.observe(activity, PreferenceKeys.retournéIndicateur)
        // collect suspends here, so invoke does not return while this flow keeps emitting. Code 5
        // is passed to StatusAction.
        signaléFlux.collect(StatusAction(5, activity))
    }
}
