/*
 * Applies a remote proxy configuration only while no current node name is stored and ads are not
 * blocked. It saves the DNS, ad timing and data interval settings, then starts updateProviders in
 * the background. It writes the config text to remote/config.yaml under filesDir and passes that
 * directory to the native Bridge loader. After that it launches database setup on the IO
 * dispatcher and sets isReferrerChecked. None of the launched jobs are awaited, so they can still
 * be running after this returns.
 */
package app.init

import app.prefs.PrefKeys
import app.datastore.DataStoreHelper
import logging.Logger
import app.node.model.NodeInfo as ProxyProviderInfo
import app.settings.PreferenceKeys
import app.util.AppUtils
import com.torteren.hiveproxy.MyApplication
import com.github.kr328.clash.core.bridge.Bridge
import java.io.File
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun loadClashConfig(
    application: MyApplication,
    adDelay: Long,
    adCacheTime: Long,
    dnsMode: String,
    dnsServers: String,
    dnsFakeIp: Boolean,
    dataInterval: Long,
    proxyProviders: List<ProxyProviderInfo>,
    ruleProviders: List<ProxyProviderInfo>,
    config: String
) {
    if (AppUtils.shouldSkip(application)) return
    // 获取当前节点名称
    val curNodeName = DataStoreHelper.readString(application, PreferenceKeys.curNodeNameKey)

    // 如果当前节点名称已存在或广告被封锁，则不加载配置
    if (curNodeName.isNotEmpty() || application.isAdBlocked) return

    // 保存相关参数到数据存储
    DataStoreHelper.saveLong(application, PrefKeys.adDelayKey, adDelay)
    DataStoreHelper.saveLong(application, PrefKeys.adCacheTimeKey, adCacheTime)
    DataStoreHelper.saveString(application, PrefKeys.dnsModeKey, dnsMode)
    DataStoreHelper.saveString(application, PrefKeys.dnsServersKey, dnsServers)
    DataStoreHelper.saveBoolean(application, PrefKeys.dnsFakeIpKey, dnsFakeIp)
    DataStoreHelper.saveLong(application, PrefKeys.dataIntervalKey, dataInterval)

    // 保存提供者到数据库
    application.appScope.launch {
        // updateProviders repeats the skip and node-name checks itself, because it runs later in
        // its own coroutine.
        updateProviders(application,proxyProviders, ruleProviders)
    }

    // 处理远程配置文件
    val remoteDir = File(application.filesDir.absolutePath, "remote")
    if (!remoteDir.isDirectory) {
        remoteDir.mkdir()
    }

    // The later writeText replaces the whole file, so each load discards the previous config text.
    val configFile = File(remoteDir.absolutePath, "config.yaml")
    if (!configFile.isFile) {
        configFile.createNewFile()
    }

    // 写入配置内容到文件
    configFile.writeText(config)

    // 加载配置内容
    val remoteFile = File(application.filesDir.absolutePath, "remote")
    val completable = CompletableDeferred<Unit>()
    // The deferred is not awaited here, so this function does not wait for the native load to
    // finish. The path passed is the remote directory, not config.yaml.
    Bridge.nativeLoad(completable, remoteFile.absolutePath)

    // 检查配置是否成功获取
    application.appScope.launch(Dispatchers.IO) {
        initDatabase(application)
    }

    // 标记为已检查
    application.isReferrerChecked = true
    Logger.log("firebaseFetchSuccess========true", "DefaultTag")
}
