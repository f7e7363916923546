/*
 * Lets coroutine code call NodeListActivity.loadNodesAndSelect for the given activity.
 */
package app.nodelist

import com.torteren.hiveproxy.nodelist.NodeListActivity

suspend fun loadNodesCoroutine(
    activity: NodeListActivity
) {
    NodeListActivity.loadNodesAndSelect(activity)
}
