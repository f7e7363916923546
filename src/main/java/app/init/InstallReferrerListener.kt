/*
 * Handles the result of connecting to the Play install referrer service. On OK it reads the
 * referrer URL and timestamps from the application's referrerClient and logs them. It then
 * launches the referrer upload on IO in the process lifecycle scope. Unsupported or unavailable
 * results, and disconnection, are only logged.
 */
package app.init

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.torteren.hiveproxy.MyApplication
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.coroutine.CoroutineUtils
import androidx.lifecycle.ProcessLifecycleOwner

class InstallReferrerListener(val application: MyApplication): InstallReferrerStateListener
{
	override fun onInstallReferrerSetupFinished(responseCode: Int) 
	{
	    // Any other response code, such as DEVELOPER_ERROR, matches no branch and is ignored
	    // without logging.
	    when (responseCode) {
	      InstallReferrerClient.InstallReferrerResponse.OK -> {
	        Logger.logWithTag("onInstallReferrerSetupFinished: OK", "DefaultTag")
	        // Reading the details needs a connected client, and the OK code confirms the
	        // connection.
	        val response = application.referrerClient.getInstallReferrer()
	        val url = response.getInstallReferrer()
	        val referrerClickTime = response.getReferrerClickTimestampSeconds()
	        val appInstallTime = response.getInstallBeginTimestampSeconds()
	        val instantExperienceLaunched = response.getGooglePlayInstantParam()
	        Logger.log("url: $url")
	        Logger.log("referrerClickTime: $referrerClickTime")
	        Logger.log("appInstallTime: $appInstallTime")
	        Logger.log("instantExperienceLaunched: $instantExperienceLaunched")
	        // This callback has no scope of its own, so the process-wide lifecycle scope owns the
	        // upload. Its DataStore and network calls run on IO, off the main thread.
	        CoroutineUtils.lifecycleScope(ProcessLifecycleOwner.get()).launch(Dispatchers.IO) {
	          runReferrerUpload(application,url)
	        }
	      }
	      
	      InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
	        Logger.logWithTag("onInstallReferrerSetupFinished: FEATURE_NOT_SUPPORTED", "DefaultTag")
	      }
	      InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
	        Logger.logWithTag("onInstallReferrerSetupFinished: SERVICE_UNAVAILABLE", "DefaultTag")
	      }
	    }
	  }
	
	  override fun onInstallReferrerServiceDisconnected() {
	    Logger.logWithTag("onInstallReferrerServiceDisconnected: Dis", "DefaultTag")
	  }

}
