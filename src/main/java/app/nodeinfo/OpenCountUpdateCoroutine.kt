/*
 * Increments the app-open counter under appOpenCountKey without logging an analytics event, so a
 * stored 4 becomes 5.
 */
package app.nodeinfo

import app.datastore.DataStoreHelper
import app.settings.PreferenceKeys
import com.torteren.hiveproxy.open.OpenActivity

suspend fun OpenActivity.openCountUpdate() {
    val acc = DataStoreHelper.readLong(this, PreferenceKeys.appOpenCountKey)
    val new = acc + 1
    DataStoreHelper.save(this, PreferenceKeys.appOpenCountKey, new)
}
