/*
 * Sets up Firebase Remote Config at startup. It starts the node-name sync, logs a start event and
 * records the start time. It then applies a 60-second fetch timeout and a one-hour minimum
 * interval, and loads defaults from R.xml.firebase into the defaults cache. Next it chains fetch,
 * activation and a completion listener that receives the start time. Last, it registers a realtime
 * listener. application.remoteConfig must be assigned before any later step reads it.
 */
package app.init

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import analytics.AnalyticsHolder
import com.torteren.hiveproxy.MyApplication
import com.torteren.hiveproxy.R
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.concurrent.DirectExecutor
import com.google.firebase.remoteconfig.ActivateOnSuccess
import com.google.firebase.remoteconfig.DropResult
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.SetConfigSettingsCallable
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.FetchContinuation
import java.io.IOException
import java.util.HashMap
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

suspend fun remoteConfigSetup(application: MyApplication) {
    // 启动配置同步任务
    application.appScope.launch { configSyncTask(application) }

    // 记录远程配置获取开始事件
    val firebaseAnalytics = AnalyticsHolder.get()
    val start = Bundle()
    firebaseAnalytics.logEvent("event_Config_Fetch_Start", start)
    val startTime = System.currentTimeMillis()

    // 初始化远程配置
    application.remoteConfig = FirebaseRemoteConfig.getInstance()
    val builder = FirebaseRemoteConfigSettings.Builder()
    builder.minimumFetchIntervalInSeconds = ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS
    // Overwrites the value assigned just above, so it ends up as 3600.
    FetchSettingsInitializer.invoke(builder)

    // 构建配置设置并设置到远程配置
    val configSettings = FirebaseRemoteConfigSettings()
    // The builder itself is never built. Its interval (3600 after the initializer) is copied into
    // a separately created settings object, together with the 60-second timeout.
    configSettings.fetchTimeoutInSeconds = 60L
    configSettings.minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds
    val settingsTarget = application.remoteConfig
    // The returned task is not awaited, so setup continues before the callable has run.
    Tasks.call(settingsTarget.executor, SetConfigSettingsCallable(settingsTarget, configSettings))

    // 从 XML 读取默认配置参数
    val defaultsTarget = application.remoteConfig
    val context: Context = defaultsTarget.context
    // Parsing example: for <entry><key>k</key><value>v</value></entry>, the TEXT events set
    // key="k" and value="v". Each END_TAG clears tagName, so whitespace between tags is ignored.
    // The entry's END_TAG stores defaults["k"]="v" and resets both fields. An entry missing key or
    // value is logged and dropped, and a repeated key overwrites the earlier value.
    val defaults = HashMap<String, String>()
    try {
        val resources: Resources? = context.resources
        if (resources == null) {
            Log.e(
                "FirebaseRemoteConfig",
                "Could not find the resources of the current context while trying to set defaults from an XML."
            )
        } else {
            val xml: XmlPullParser = resources.getXml(R.xml.firebase)
            var eventType = xml.eventType
            var tagName: String? = null
            var key: String? = null
            var value: String? = null
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    tagName = xml.name
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (xml.name == "entry") {
                        if (key != null && value != null) {
                            defaults[key] = value
                        } else {
                            Log.w(
                                "FirebaseRemoteConfig",
                                "An entry in the defaults XML has an invalid key and/or value tag."
                            )
                        }
                        key = null
                        value = null
                    }
                    tagName = null
                } else if (eventType == XmlPullParser.TEXT && tagName != null) {
                    when (tagName) {
                        "key" -> key = xml.text
                        "value" -> value = xml.text
                        else -> Log.w(
                            "FirebaseRemoteConfig",
                            "Encountered an unexpected tag while parsing the defaults XML."
                        )
                    }
                }
                eventType = xml.next()
            }
        }
    } catch (e: XmlPullParserException) {
        // On a parse or IO error, defaults keeps the entries read so far, and those are still
        // stored below.
        Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
    } catch (e: IOException) {
        Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
    }

    // 设置默认配置参数
    val defaultsContainer: ConfigContainer? = try {
        val containerBuilder = ConfigContainer.newBuilder()
        containerBuilder.configsJson = JSONObject(defaults)
        containerBuilder.build()
    } catch (e: JSONException) {
        Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e)
        // The created task is discarded. The null result skips the cache put.
        Tasks.forResult(null)
        null
    }
    if (defaultsContainer != null) {
        // The put is not awaited, and its result is dropped.
        defaultsTarget.defaultConfigsCache.put(defaultsContainer).onSuccessTask(DirectExecutor.INSTANCE, DropResult())
    }

    // 获取远程配置并处理结果
    val fetchTarget = application.remoteConfig
    val fetchHandler = fetchTarget.fetchHandler
    val fetchMetadata = fetchHandler.frcMetadata
    // Falls back to the 12-hour default when no interval has been stored.
    val minimumFetchInterval = fetchMetadata.frcSharedPrefs.getLong("minimum_fetch_interval_in_seconds", ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS)
    val headers = HashMap<String, String>(fetchHandler.customHttpHeaders)
    headers["X-Firebase-RC-Fetch-Type"] = "BASE/1"
    // The chain reads the cached fetched configs, then runs FetchContinuation on the fetch
    // handler's executor with the stored interval and headers. Activation follows on the remote
    // config executor. A failure at any step skips the later onSuccessTask stages but still
    // reaches the completion listener.
    val fetchTask: Task<*> = fetchHandler.fetchedConfigsCache.get()
    val fetchCall = FetchContinuation(fetchHandler, minimumFetchInterval, headers)
    val activateTask = fetchTask.continueWithTask(fetchHandler.executor, fetchCall).onSuccessTask(DirectExecutor.INSTANCE, DropResult())
    activateTask.onSuccessTask(fetchTarget.executor, ActivateOnSuccess(fetchTarget))
        .addOnCompleteListener(RemoteConfigFetchListener(startTime, application))

    // 添加配置更新监听器
    val realtimeHandler = application.remoteConfig.configRealtimeHandler
    // Holds the lock while adding the listener and starting realtime updates. Kind 0 means this listener ignores
    // every error.
    synchronized(realtimeHandler) {
        // With kind 0 the listener never casts or uses the application passed as its target.
        realtimeHandler.listeners.add(FetchErrorListener(0, application))
        realtimeHandler.beginRealtime()
    }
}
