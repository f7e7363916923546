/*
 * Points the native servers selector at the node name saved under inNodeNameKey. An empty saved
 * name leaves the selector untouched and only logs an error.
 */
package app.init

import app.datastore.DataStoreHelper
import app.settings.PreferenceKeys
import com.torteren.hiveproxy.MyApplication
import com.github.kr328.clash.core.bridge.Bridge
import logging.Logger

suspend fun runServerNamePatchTask(application: MyApplication) {
  // 读取已保存的节点名称
  val prefs = DataStoreHelper.readString(application, PreferenceKeys.inNodeNameKey)
  if (prefs.isNotEmpty()) {
    Logger.log("========to in name:$prefs")
    Bridge.nativePatchSelector("servers", prefs)
  } else {
    Logger.logWithTag("******to in some error********", "DefaultTag")
  }
}
