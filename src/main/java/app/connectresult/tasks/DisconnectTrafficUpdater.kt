/*
 * Shows the native total traffic on the disconnect result screen as two value and unit pairs. It
 * then hands each privacy-flag value from the data store to StatusAction with code 5.
 */
package app.connectresult.tasks

import app.datastore.DataStoreHelper
import app.datastore.SpeedFormatter
import app.interstitial.StatusAction
import app.settings.PreferenceKeys
import app.speedtest.FormatterUtils
import com.torteren.hiveproxy.index.connectresult.DisconnectResultActivity
import com.github.kr328.clash.core.bridge.Bridge
import kotlinx.coroutines.CoroutineScope

class DisconnectTrafficUpdater(private val activity: DisconnectResultActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val trafficTotal = Bridge.nativeQueryTrafficTotal()
        val formattedTotalTraffic = FormatterUtils.format(trafficTotal)
        // The same total is formatted along two paths, inBytes and format. Each result is then
        // split by SpeedFormatter.format into a value and a unit.
        val totalParts = SpeedFormatter.format(FormatterUtils.inBytes(trafficTotal))
        val trafficParts = SpeedFormatter.format(formattedTotalTraffic)

        activity.binding.resultValue1.text = totalParts.value
        activity.binding.resultUnit1.text = totalParts.unit

        activity.binding.resultValue2.text = trafficParts.value
        activity.binding.resultUnit2.text = trafficParts.unit

        val privacyShownFlow = DataStoreHelper.observe(activity, PreferenceKeys.haveFirstShowPrivacyKey)
        // The labels are set before this collect starts. The collect suspends the coroutine for as
        // long as the flow keeps emitting.
        privacyShownFlow.collect(StatusAction(5, activity))
    }
}
