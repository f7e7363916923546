package app.init

import app.datastore.DataStoreHelper
import app.settings.PreferenceKeys
import com.torteren.hiveproxy.MyApplication
import com.torteren.hiveproxy.api.RefererBody
import com.torteren.hiveproxy.api.ServerApi
import logging.Logger
import java.io.IOException

suspend fun runReferrerUpload(application: MyApplication, referrerUrl: String) {
  // 保存原始referrer（不管后续是否成功）
  DataStoreHelper.saveString(application, PreferenceKeys.currentReferrerKey, referrerUrl)

  // 只有以 e| 开头时才上报
  if (!referrerUrl.startsWith("e|")) return

  // 发送上报请求
  val body = RefererBody(referrerUrl, "CompleteRegistration", "")
  // A request that fails to connect or times out sets the failure flag, as a non-success
  // response does.
  val response = try {
    ServerApi.getNetService().postEventFallback(body)
  } catch (e: IOException) {
    Logger.log("in first upload failed:" + e.message)
    DataStoreHelper.saveBoolean(application, PreferenceKeys.installReferrerUploadFailedKey, true)
    return
  }
  // The success check uses the raw HTTP status, 2xx.
  if (response.raw().isSuccessful) {
    Logger.logWithTag("in first upload success", "DefaultTag")
  } else {
    Logger.log("in first upload failed:" + response.raw().message + ":code" + response.raw().code)
    // 设置上传失败标记
    DataStoreHelper.saveBoolean(application, PreferenceKeys.installReferrerUploadFailedKey, true)
  }
}
