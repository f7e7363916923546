package appfilter.list

import app.datastore.DataStoreHelper
import app.settings2.AccessControlMode
import app.settings2.PreferenceKeys
import com.torteren.hiveproxy.appfilter.AppFilterActivity

suspend fun AppFilterActivity.saveMode(mode: AccessControlMode){
    // Stored by enum name, so renaming a constant leaves earlier saved values unmatched.
    DataStoreHelper.saveString(this, PreferenceKeys.controllerModeKey, mode.name)
}
