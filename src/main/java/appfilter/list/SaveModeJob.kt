/*
 * Persists the chosen mode under the controller-mode key as its enum name, the string that
 * acceptAll watches.
 */
package appfilter.list

import app.datastore.DataStoreHelper
import app.settings.AccessControlMode
import app.settings.PreferenceKeys
import com.torteren.hiveproxy.appfilter.AppFilterActivity

suspend fun AppFilterActivity.saveMode(mode: AccessControlMode){
    DataStoreHelper.saveString(this, PreferenceKeys.controllerModeKey, mode.name)
}
