/*
 * Unless the skip check applies, this resets the stored current node name to empty, which reopens
 * the guards in loadClashConfig and updateProviders.
 */
package app.init

import app.datastore.DataStoreHelper
import app.settings.PreferenceKeys
import app.util.AppUtils
import com.torteren.hiveproxy.MyApplication

suspend fun configSyncTask(application: MyApplication) {
    if (!AppUtils.shouldSkip(application)) {
        val preferenceKey = PreferenceKeys.curNodeNameKey
        DataStoreHelper.saveString(application, preferenceKey, "")
    }
}
