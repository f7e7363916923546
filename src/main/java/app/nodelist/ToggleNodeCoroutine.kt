/*
 * Flips the expanded flag of every group whose country equals the name, copying those groups and
 * reusing the others. Header rows hold a letter as country, so a letter toggles its header. The
 * new list is published on the main thread.
 */
package app.nodelist

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun NodeListViewModel.toggleNodeCoroutine(name: String) {
    val gl = nodeList.value!!.map { group ->
        if (name == group.country) {
            CountryNodes(
                country = group.country,
                countryCode = group.countryCode,
                nodeInfoList = group.nodeInfoList,
                isSelect = group.isSelect,
                isExpand = !group.isExpand,
                type = group.type
            )
        } else {
            group
        }
    }

    withContext(Dispatchers.Main) {
        updateNodeList(gl)
    }
}
