/*
 * Starts watching the saved access-control mode string for the filter screen, using ACCEPT_ALL's
 * name as the default when nothing has been stored yet.
 */
package appfilter.list

import adapters.CollectorAdapter
import app.datastore.DataStoreHelper
import app.settings.AccessControlMode
import app.settings.PreferenceKeys
import com.torteren.hiveproxy.appfilter.AppFilterActivity
import logging.Logger

suspend fun AppFilterActivity.acceptAll(){
    Logger.log("mode start", "DefaultTag")
    DataStoreHelper.observeString(this, PreferenceKeys.controllerModeKey, AccessControlMode.ACCEPT_ALL.name)
        .collect(CollectorAdapter(ModeSetterCollector(this,0), 1))
}
