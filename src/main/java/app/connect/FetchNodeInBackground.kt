/*
 * Looks up the node named nodeId in the repository on the IO dispatcher and, when one is found,
 * stores its IP in the Application's ipAddress.
 */
package app.connect

import com.torteren.hiveproxy.MyApplication as AdApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FetchNodeInBackground(fragment: HomeFragment, nodeId: String) {
    withContext(Dispatchers.IO) {
        fragment.viewModel.nodeInfoRepository.findByName(nodeId)?.also { specifyNode ->
            with(fragment.requireActivity().application as AdApp) {
                ipAddress = specifyNode.ip
            }
        }
    }
}
