/*
 * Startup step that only delegates to MyApplication's install referrer check.
 */
package app.init

import com.torteren.hiveproxy.MyApplication

suspend fun applicationInitTask(application: MyApplication) {
    MyApplication.checkInstallReferrer(application)
}
