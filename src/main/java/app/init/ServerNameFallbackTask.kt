/*
 * Points the native servers selector at the saved current node name, falling back to the smart
 * node name when that is empty. If both are empty, it only logs an error.
 */
package app.init

import app.datastore.DataStoreHelper
import app.settings.PreferenceKeys
import com.torteren.hiveproxy.MyApplication
import com.github.kr328.clash.core.bridge.Bridge
import logging.Logger

/**
 * 服务器名称回退选择
 */
suspend fun runServerNameFallbackTask(application: MyApplication) {
  // 优先使用当前节点，其次是智能节点
  val nodeName = DataStoreHelper.readString(application, PreferenceKeys.curNodeNameKey)
    .ifEmpty { DataStoreHelper.readString(application, PreferenceKeys.smartNodeNameKey) }
  if (nodeName.isNotEmpty()) {
    Bridge.nativePatchSelector("servers", nodeName)
    Logger.log("========to outside name:$nodeName")
  } else {
    Logger.logWithTag("****** to out some error********", "DefaultTag")
  }
}
