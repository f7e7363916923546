/*
 * Runs in the home fragment's coroutine and moves the view model's state from CONNECTING to
 * CONNECTED. Its only early exit, for a missing node, puts the state back to DISCONNECTED. The
 * node choice, the DataStore writes and the selector patch all finish before the service is
 * started, and the ad steps come only after CONNECTED is set.
 */
package app.connect

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.datastore.DataStoreHelper
import app.init.runServerNameFallbackTask
import app.init.runServerNamePatchTask
import app.settings.PreferenceKeys
import app.util.AppConfig
import app.util.IntentUtils
import com.torteren.hiveproxy.MyApplication
import com.torteren.hiveproxy.R
import com.torteren.hiveproxy.service.HiveService
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Connects once the VPN consent is given. The node (smart: a weighted pick among the SMART nodes;
 * manual: the stored current node) is saved and patched into the core's "servers" selector,
 * HiveService is started and the state goes from CONNECTING to CONNECTED. The interstitial, once
 * loaded or after 15 s, is shown and then the connect result screen opens.
 */
suspend fun ConnectFlow(fragment: HomeFragment) {
    // Set first, so the screen shows CONNECTING while the node is looked up.
    fragment.viewModel.setConnectionState(ConnectionState.CONNECTING)
    val application = fragment.requireActivity().application as MyApplication
    val curName = DataStoreHelper.readString(application, PreferenceKeys.curNodeNameKey)
    // An empty stored name selects smart mode; a name with no manual node behind it gives null and
    // stops the flow below.
    val node = if (curName.isEmpty()) {
        fragment.viewModel.pickWeightedNode()
    } else {
        fragment.viewModel.nodeInfoRepository.findManualByName(curName)
    }
    if (node == null) {
        AppConfig.showMessage(application, fragment.getString(R.string.no_server_selected))
        fragment.viewModel.setConnectionState(ConnectionState.DISCONNECTED)
        return
    }
    if (curName.isEmpty()) {
        DataStoreHelper.saveString(application, PreferenceKeys.smartNodeNameKey, node.name)
    }
    // Written in both modes, even when empty, and it replaces any earlier node's inner name.
    DataStoreHelper.saveString(application, PreferenceKeys.inNodeNameKey, node.inName)
    // The selector takes the node's inner name; a node without one is selected by its name.
    if (node.inName.isNotEmpty()) {
        runServerNamePatchTask(application)
    } else {
        runServerNameFallbackTask(application)
    }
    application.ipAddress = node.ip
    checkTimeoutCoroutine(fragment)
    application.startService(IntentUtils.intentOf(HiveService::class))
    // Connecting is the acceptance that the home tip names.
    DataStoreHelper.saveBoolean(application, PreferenceKeys.haveFirstShowPrivacyKey, true)
    // Set right after the start request, without waiting for the service to report back.
    fragment.viewModel.setConnectionState(ConnectionState.CONNECTED)

    val adHelper = application.adHelper!!
    adHelper.loadAd(fragment.requireActivity() as AppCompatActivity)
    pollingCoroutine(Ref.IntRef().apply { element = 15 }, adHelper)
    // Stored in homeJob in place of any earlier reference, and launched in the fragment's
    // lifecycle scope, so it is cancelled when that lifecycle is destroyed.
    fragment.homeJob = fragment.lifecycleScope.launch { initHomeCoroutine(fragment, adHelper) }
}
