/*
 * Runs once a Remote Config fetch finishes, whether or not it succeeded. It logs the time elapsed
 * since startTime as an analytics event, then starts the ad timers and initialises the Facebook
 * SDK. Last, it starts AppsFlyer if remote config enables it.
 */
package app.init

import com.appsflyer.AppsFlyerLib
import com.torteren.hiveproxy.MyApplication
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.ParametersBuilder
import logging.Logger
import analytics.AnalyticsHolder
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class RemoteConfigFetchListener(val startTime: Long, val application: MyApplication): OnCompleteListener<Boolean>
{
	override fun onComplete(task: Task<Boolean>) 
	{
	    Logger.logWithTag("fetchAndActivate=========", "DefaultTag")
	    val elapsedTime = System.currentTimeMillis() - startTime
	    val params = ParametersBuilder().apply {
	      param("elapsed_time", elapsedTime)
	    }
	    AnalyticsHolder.getAnalytics().logEvent("event_Fetch_Success", params.bundle)
	
	    application.startAdTimers()
	    application.initFacebookSdk()
	    
	    // 处理配置结果
	    val appsEnable = FirebaseRemoteConfig.getInstance().getBoolean("appsflyer_init_enabled")
	    val appsKey = FirebaseRemoteConfig.getInstance().getString("appsflyer_dev_key")
	    // Both values are needed: a missing key parameter reads as an empty string, so AppsFlyer
	    // is then skipped even when enabled.
	    if (appsEnable && appsKey.isNotEmpty()) {
	      AppsFlyerLib.getInstance().init(appsKey,null,application)
	      AppsFlyerLib.getInstance().start(application)
	      Logger.logWithTag("AF Start", "DefaultTag")
	    }
	}
}
