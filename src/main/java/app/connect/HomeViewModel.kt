/*
 * Keeps the home screen's connection state and selected node name as LiveData. It also picks a
 * node at random from the repository's SMART list, weighted by latency. The companion factory
 * builds the view model with the Application's repository.
 */
package app.connect

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.torteren.hiveproxy.MyApplication as AdApp
import app.node.model.NodeInfo
import app.node.model.NodeSelectMode
import app.node.dao.NodeInfoRepository
import kotlin.random.Random

class HomeViewModel(
    val nodeInfoRepository: NodeInfoRepository
) : ViewModel() {

    private val _connectionState = MutableLiveData(ConnectionState.DISCONNECTED)
    val connectionState: LiveData<ConnectionState> = _connectionState
    private val _currentNode = MutableLiveData("__empty__")
    val currentNode: LiveData<String> = _currentNode


    fun setConnectionState(newState: ConnectionState) {
        // Uses setValue, which LiveData allows only on the main thread.
        _connectionState.value = newState
    }

    fun setCurrentNode(name: String) {
        _currentNode.value = name
    }

    suspend fun pickWeightedNode(): NodeInfo? {
        val nodes = nodeInfoRepository.findByType(NodeSelectMode.SMART)
        if (nodes.isEmpty()) return null

        val totalWeight = nodes.sumOf { it.latency }

        // Example: latencies 10 and 30 give a draw from 0 to 40. A draw of 5 leaves -5 and returns
        // the first node. A draw of 25 leaves 15, then -15, and returns the second. A draw of 40
        // leaves 30, then 0, and falls through.
        var randomValue = Random.nextInt(totalWeight + 1)

        for (node in nodes) {
            randomValue -= node.latency
            if (randomValue < 0) {
                return node
            }
        }
        // Reached when the draw equals the total, including when every latency is 0.
        return nodes[0]
    }

    companion object {
        val VIEW_MODEL_INITIALIZER: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                val application = this[APPLICATION_KEY] as AdApp
                HomeViewModel(application.nodeInfoRepository)
            }
        }
    }
}
