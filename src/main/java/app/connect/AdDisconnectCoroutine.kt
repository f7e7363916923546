/*
 * Waits two seconds and then stops the proxy service, showing an ad first only when the stored
 * privacy flag is true and the application's ad helper reports an ad available. Without an ad, the
 * CLOSE command and the disconnect result screen are issued here directly. With an ad, those same
 * steps are left to the kind-0 ConnectLambda handed to showAd.
 */
package app.connect

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.datastore.DataStoreHelper
import app.prefs.PrefKeys
import app.util.IntentUtils
import app.vpn.ExtraKeys
import com.torteren.hiveproxy.MyApplication as AdApp
import com.torteren.hiveproxy.index.connectresult.DisconnectResultActivity
import com.torteren.hiveproxy.service.HiveService
import kotlinx.coroutines.delay

/**
 * Closes the proxy service after a short wait, first showing an ad when one is allowed and ready.
 */
internal suspend fun HomeFragment.adDisconnectCoroutine() {
    val thiz = this@adDisconnectCoroutine
    delay(2000L)
    val context = thiz.requireContext()
    val key = PrefKeys.KEY_IS_ADS_PRIVACY_AGREEMENT
    // A missing flag reads as false, so no ad path is tried until agreement has been stored.
    val isPrivacyAgree = DataStoreHelper.getBoolean(context, key, false)
    if (isPrivacyAgree) {
        val adApp = thiz.requireActivity().application as AdApp
        val defaultHelper = adApp.adHelper!!
        if (defaultHelper.isAdAvailable()) {
            val activity = thiz.requireActivity()
            val callback = ConnectLambda(thiz, 0)
            // The service is not closed here; ConnectLambda kind 0 sends CLOSE and opens the
            // result screen when it is invoked.
            defaultHelper.showAd(activity as AppCompatActivity, true, callback)
        } else {
            val serviceContext = thiz.requireContext()
            val intent = IntentUtils.intentOf(HiveService::class)
            val extraKey = ExtraKeys::class.java.name
            // The command travels under the ExtraKeys class name as its key, the same key and
            // value ConnectLambda uses.
            intent.putExtra(extraKey, "CLOSE")
            serviceContext.startService(intent)
            val resultIntent = Intent(thiz.requireContext(), DisconnectResultActivity::class.java)
            thiz.startActivity(resultIntent)
        }
    } else {
        // The same close steps as the no-ad branch above, so both paths end on the disconnect
        // result screen.
        val serviceContext = thiz.requireContext()
        val intent = IntentUtils.intentOf(HiveService::class)
        val extraKey = ExtraKeys::class.java.name
        intent.putExtra(extraKey, "CLOSE")
        serviceContext.startService(intent)
        val resultIntent = Intent(thiz.requireContext(), DisconnectResultActivity::class.java)
        thiz.startActivity(resultIntent)
    }
}
