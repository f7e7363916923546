/*
 * Sets up process-wide state and startup work. attachBaseContext publishes the instance through
 * AppContextHolder. onCreate registers a process lifecycle observer, starts remote config setup
 * and the Facebook SDK only in the main process, and runs applicationInitTask on IO in every
 * process. startAdTimers turns remote config values into intervals and server lists and launches
 * an AdTimerTask only when all of them are present. checkInstallReferrer either opens an install
 * referrer connection or retries a failed referrer upload.
 */
package com.torteren.hiveproxy

import kotlinx.coroutines.Dispatchers


import com.facebook.FacebookSdk
import com.facebook.UserSettingsManager
import com.facebook.internal.Validate

import kotlinx.coroutines.CoroutineScope

import kotlinx.coroutines.sync.Mutex

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import app.node.dao.NodeInfoRepository as AdManager

import android.content.Context

import androidx.lifecycle.ProcessLifecycleOwner

import appcontext.AppContextHolder

import app.interstitial.AdApplication
import app.interstitial.currentProcessName

import com.android.installreferrer.api.InstallReferrerClient
import com.torteren.hiveproxy.api.RefererBody
import com.torteren.hiveproxy.api.ServerApi

import app.connect.ConnectionState

import core.AdTimerTask
import app.init.applicationInitTask
import app.init.InstallReferrerListener
import app.init.DatabaseProvider as LazyValueProvider
import app.init.remoteConfigSetup

import kotlinx.coroutines.SupervisorJob

import java.io.IOException
import java.util.ArrayList

import androidx.lifecycle.lifecycleScope

import com.torteren.hiveproxy.database.MyDatabase

import logging.Logger

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import kotlinx.coroutines.launch

import app.settings.PreferenceKeys

import app.node.model.NodeInfo as ServerModel
import app.node.model.NodeSelectMode as ServerProfile

import app.datastore.DataStoreHelper

class MyApplication : AdApplication() {
    var isInitialized = false
    var isReferrerChecked = false
    /**
     * startAdTimers reads this directly, so it must be assigned before that call, or
     * UninitializedPropertyAccessException is thrown.
     */
    lateinit var remoteConfig: FirebaseRemoteConfig
    /**
     * Set true at the start of every startAdTimers call, before the config checks, whether or not
     * a task is launched.
     */
    var isFreeTimerRunning = false
    var isAdBlocked = false

    companion object {
        /**
         * An empty stored referrer means none is recorded yet, so a connection to the install
         * referrer service is opened, InstallReferrerListener handles the reply and the client is
         * kept in referrerClient. Otherwise the stored referrer is posted again as a
         * CompleteRegistration event, but only when the upload-failed flag is set; a missing flag
         * reads as false.
         */
        @JvmStatic
        suspend fun checkInstallReferrer(v: MyApplication) {
            val currentReferrer = DataStoreHelper.readString(v, PreferenceKeys.currentReferrerKey)
            if (currentReferrer.isEmpty()) {
                Logger.logTagged("initInstallReferrer start", "DefaultTag")
                v.referrerClient = InstallReferrerClient.newBuilder(v).build()
                v.referrerClient.startConnection(InstallReferrerListener(v))
            }else{
                val failedFlag = PreferenceKeys.dataStoreHelper.getBoolean(v,PreferenceKeys.installReferrerUploadFailedKey,false)
                if(failedFlag){
                    val body = RefererBody(currentReferrer, "CompleteRegistration", "")
                    // A request that fails to connect leaves the flag set for the next start.
                    val res = try {
                        ServerApi.getNetService().postEvent(body)
                    } catch (e: IOException) {
                        Logger.log("in second upload failed:${e.message}")
                        return
                    }
                    // A reply outside 200 to 299 keeps the flag true, while a successful one
                    // clears it so later starts skip the retry.
                    if(!res.raw().isSuccessful){
                        Logger.log("in second upload failed:${res.raw().message}")
                        DataStoreHelper.saveBoolean(v,PreferenceKeys.installReferrerUploadFailedKey,true)
                    }else{
                        DataStoreHelper.saveBoolean(v,PreferenceKeys.installReferrerUploadFailedKey,false)
                        Logger.logTagged("in second upload success", "DefaultTag")
                    }
                }
            }
        }

        /**
         * An entry lacking any of the five string fields makes getString throw JSONException,
         * which drops the whole list. weight is optional and stays 0 when it is missing or
         * unparsable. For example,
         * [{"ip":"a","name":"b","inName":"c","countryCode":"d","country":"e"}] yields one entry
         * with weight 0 and the given profile. An empty array yields an empty list, which
         * startAdTimers treats as missing config.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun parseServerList(server: String, serverProfile: ServerProfile): ArrayList<ServerModel> {
            val array = JSONArray(server)
            val servers = ArrayList<ServerModel>()
            for (i in 0 until array.length()) {
                val obj = array.getJSONObject(i)
                var weight = 0
                try{
                    weight = obj.getInt("weight")
                }catch (e:Exception){
                }
                servers.add(
                    ServerModel(
                        obj.getString("ip"),
                        obj.getString("name"),
                        obj.getString("inName"),
                        obj.getString("countryCode"),
                        obj.getString("country"),
                        "",
                        serverProfile,
                        weight,
                        0
                    )
                )
            }
            return servers
        }
    }
    /**
     * This holds the Lazy object itself rather than delegating to it, so readers call .value, and
     * databaseLazy returns this same Lazy. The cast throws if the provider returns anything but a
     * MyDatabase.
     */
    val autoConnectServers = lazy { LazyValueProvider(this, 0)() as MyDatabase }
    /**
     * Built on first access; getAdManager and the nodeInfoRepository, repository and providerDao
     * getters all return this one instance.
     */
    val adManager by lazy { LazyValueProvider(this, 1)() as AdManager }
    lateinit var referrerClient: InstallReferrerClient
    /**
     * SupervisorJob keeps one failed child from cancelling the scope or its siblings. Nothing here
     * cancels the scope, so it lasts as long as the process.
     */
    val appScope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    var connectionState:ConnectionState = ConnectionState.DISCONNECTED
    val lifecycleObserver = AppBackgroundObserver(this)
    val retryPolicy = Mutex()
    var label: String
    val databaseLazy get() = autoConnectServers
    val nodeInfoRepository get() = getAdManager()
    val repository get() = getAdManager()
    val providerDao get() = getAdManager()

    init {
        label = ""
    }

    /**
     * Set here, before onCreate runs, so code started from onCreate can already reach the
     * application through AppContextHolder.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        AppContextHolder.application = this
    }



    /**
     * JvmName is needed because the adManager and remoteConfig properties already compile to JVM
     * getters named getAdManager and getRemoteConfig, and these functions would clash with them.
     */
    @JvmName("adManagerValue") fun getAdManager(): AdManager = adManager

    @JvmName("remoteConfigValue") fun getRemoteConfig() = remoteConfig

    fun initFacebookSdk() {
        // Skipped when FacebookSdk.sdkInitialized is already set. Both config values must be non-empty, or nothing
        // is configured.
        if(!FacebookSdk.sdkInitialized.get()){
            // Read from FirebaseRemoteConfig.getInstance() rather than the remoteConfig field, so
            // this does not depend on that lateinit being assigned.
            var appId = FirebaseRemoteConfig.getInstance().getString("facebook_app_id")
            var token = FirebaseRemoteConfig.getInstance().getString("facebook_client_token")

            if (appId.length > 0 && token.length > 0) {
                Validate.notNullOrEmpty(appId, "applicationId")
                FacebookSdk.applicationId = appId
                FacebookSdk.appClientToken = token
                // Enable auto-init and apply the setting
                val autoInit = UserSettingsManager.autoInitEnabled
                // The auto-init setting is stamped with the current time. It is written to the
                // cache directly if the manager is already initialized; otherwise the manager is
                // initialized instead.
                autoInit.value = true
                autoInit.lastTS = System.currentTimeMillis()
                if (UserSettingsManager.isInitialized.get()) {
                    UserSettingsManager.writeSettingToCache(autoInit)
                } else {
                    UserSettingsManager.initializeIfNotInitialized()
                }
                FacebookSdk.isFullyInitialized = true
                FacebookSdk.sdkInitialize(this, FacebookInitCallback())


                Logger.logTagged("FB Start", "DefaultTag")
            }
        }
    }

    fun startAdTimers() {
        isFreeTimerRunning = true

        // Config values are in seconds and become milliseconds: add_time_inter of 30 gives 30000.
        // A missing key reads as 0 for longs and as empty for strings, and the check below rejects
        // both.
        val addTimeInterval = remoteConfig.getLong("add_time_inter") * 1000L
        val addTimeRewardInterval = remoteConfig.getLong("add_time_reward_inter") * 1000L
        val interstitialAdId = remoteConfig.getString("adid_inter")
        val interstitialRewardId = remoteConfig.getString("adid_reward_inter")
        val avoidAdCacheWaste = remoteConfig.getBoolean("avoid_ad_cache_waste")
        val freeInterval = remoteConfig.getLong("free_interval") * 1000L
        Logger.log("====free:${freeInterval}")

        val serverRaw = remoteConfig.getString("server_info")
        // server_info must be a JSON object with auto_connect and choose_server. Malformed text
        // throws JSONException out of this method before the checks below run.
        val jsonObj = JSONObject(serverRaw)
        val autoConnectRaw = jsonObj.getString("auto_connect")
        val chooseServerRaw = jsonObj.getString("choose_server")
        val autoConnectList = parseServerList(autoConnectRaw, ServerProfile.SMART)
        val chooseServerList = parseServerList(chooseServerRaw, ServerProfile.MANUAL)

        val serverYaml = remoteConfig.getString("server_yaml")


        // Any zero interval, empty id, empty list or empty YAML stops the launch, and the values
        // are only logged. avoidAdCacheWaste is not part of this check.
        if(addTimeInterval == 0L || addTimeRewardInterval == 0L ||
            interstitialAdId.length == 0 || interstitialRewardId.length == 0 ||
            freeInterval == 0L ||
            autoConnectList.isEmpty() || chooseServerList.isEmpty()||
            serverYaml.isEmpty()
        ){
            Logger.logTagged("have some data empty", "DefaultTag")
            Logger.log("addTimeInterval:${addTimeInterval}")
            Logger.log("addTimeRewardInterval:${addTimeRewardInterval}")
            Logger.log("interstitialAdId:${interstitialAdId}")
            Logger.log("interstitialRewardId:${interstitialRewardId}")
            Logger.log("freeInterval:${freeInterval}")
            Logger.log("autoConnectList:${autoConnectList}")
            Logger.log("chooseServerList:${chooseServerList}")
        }else{

            // AdTimerTask runs as the coroutine body on appScope, so it executes on IO, and its
            // failure does not cancel other appScope work.
            appScope.launch(block =




                            AdTimerTask(this, addTimeInterval, addTimeRewardInterval, interstitialAdId, interstitialRewardId, avoidAdCacheWaste, freeInterval, autoConnectList, chooseServerList, serverYaml, null),





            )
        }
    }




    override fun onCreate() {
        super.onCreate()

        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)

        // Remote config and the Facebook SDK start only in the main process, named after the package. The
        // init task below runs in every case.
        if(currentProcessName(this) == packageName){
            // remoteConfigSetup runs asynchronously, so initFacebookSdk is called at once without
            // waiting for it.
            appScope.launch { remoteConfigSetup(this@MyApplication) }
            initFacebookSdk()
        }

        // Launched on the process lifecycle scope with the IO dispatcher, in every process, after
        // the main-process-only work above has been started.
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) { applicationInitTask(this@MyApplication) }
    }
}
