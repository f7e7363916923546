/*
 * Observes the saved current-node name, defaulting to empty, and suspends while the flow keeps
 * emitting.
 */
package app.nodelist

import app.datastore.DataStoreHelper
import app.settings.PreferenceKeys
import com.torteren.hiveproxy.nodelist.NodeListActivity

suspend fun NodeListActivity.reloadNodesCoroutine() {
    DataStoreHelper.observeString(this, PreferenceKeys.curNodeNameKey, "").collect { cNode ->

    }

}
