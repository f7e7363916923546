/*
 * Holds the node-list screen state: a load status, the displayed groups (nodeList) and a cached
 * grouping (groupedNodes). Each is public LiveData backed by a private MutableLiveData.
 * loadGroupedNodes builds the grouping from the repository's manual nodes. The package's extension
 * functions read these lists and publish results through updateNodeList. The companion Factory
 * builds instances with nodeListViewModelInitializer.
 */
package app.nodelist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.node.dao.NodeInfoRepository
import app.node.model.NodeSelectMode
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NodeListViewModel( val nodeInfoRepository: NodeInfoRepository
) :   ViewModel() {

    private val sLoadStatus: MutableLiveData<LoadStatus> = MutableLiveData(  LoadStatus.FINISHED)
    private val sNodeList: MutableLiveData<MutableList<CountryNodes>> = MutableLiveData( arrayListOf())
    private val sGroupedNodes: MutableLiveData<MutableList<CountryNodes>> = MutableLiveData( arrayListOf())

    val nodeList: LiveData<MutableList<CountryNodes>>
        get() = sNodeList

    val groupedNodes: LiveData<MutableList<CountryNodes>>
        get() = sGroupedNodes

    val loadStatus: LiveData<LoadStatus>
        get() = sLoadStatus

    /**
     * Unlike loadStatus, this exposes the status as mutable, so callers can set it directly.
     */
    val loadStatusLiveData: MutableLiveData<LoadStatus>
        get() = sLoadStatus

    val repository: NodeInfoRepository
        get() = nodeInfoRepository

    /**
     * Stores a new list copied from groups; it sets value, so it must run on the main thread.
     */
    fun updateGroupedNodes(groups: List<CountryNodes>) {
        sGroupedNodes.value = groups.toMutableList()
    }

    fun updateNodeList(groups: List<CountryNodes>) {
        sNodeList.value = groups.toMutableList()
    }

    /**
     * Shows the groups with the current node marked.
     */
    fun filterNodesIn(groups: List<CountryNodes>) = updateNodeList(groups)

    /**
     * Shows the groups as they are, when no node is current.
     */
    fun finishTestCoroutine(groups: List<CountryNodes>) = updateNodeList(groups)



    /**
     * Collects distinct country codes in first-seen order, then queries each code's nodes and
     * copies them unselected. A letter header goes in only before the first country starting with
     * a new letter. Example: countries Spain, Sweden, France give [S, Spain, Sweden, F, France].
     * The countries are not sorted, so the order Spain, France, Sweden puts Sweden under F.
     */
    suspend fun loadGroupedNodes() : MutableList<CountryNodes>{
        val res = arrayListOf<CountryNodes>()
        val nodeGroup = arrayListOf<String>()
        val localNodes = withContext(Dispatchers.IO) {
            refreshNodesCoroutine()
        }

        localNodes.forEach {
            if (!nodeGroup.contains(it.countryCode)) {
                nodeGroup.add(it.countryCode)
            }

        }
        Logger.d("==nodeGroup:" + nodeGroup.size)
        val words = arrayListOf<String>()
        nodeGroup.forEachIndexed { k, countryCode ->
            val nbg = queryCountryNodes(countryCode)
            Logger.d("nodeByGroup$k:"+nbg.size)
            // A code whose query returns no nodes gets neither a header nor a group.
            if (nbg.size > 0) {
                val ng = nbg.map { node ->
                    val i = NodeInfo(
                        isSelect = false,
                        ip = node.ip,
                        name = node.name,
                        inName = node.inName,
                        countryCode = node.countryCode,
                        country = node.country,
                        state = node.state,
                        nodeType = node.nodeType,
                        latency = node.latency,
                        weight = node.weight
                    )
                    i
                }.toMutableList()
                // The first letter of the country name, uppercased; an empty country name makes
                // first() throw.
                val word = nbg[0].country.first().toString().uppercase()
                if (!words.contains(word)) {
                    words.add(word)
                    // A header row has type 0, an empty countryCode and no nodes.
                    res.add(CountryNodes(
                        country = word,
                        countryCode = "",
                        nodeInfoList = arrayListOf(),
                        isSelect = false,
                        isExpand = false,
                        type = 0
                    ))

                }

                // A country row has type 1 and starts expanded.
                res.add(CountryNodes(
                    country = nbg[0].country,
                    countryCode = countryCode,
                    nodeInfoList = ng,
                    isSelect = false,
                    isExpand = true,
                    type = 1
                ))

            }

        }
        // The cache update is posted asynchronously, so groupedNodes may not hold res yet when
        // this returns. filterNodesCoroutine uses the returned list directly.
        viewModelScope.launch(Dispatchers.Main) {
            updateGroupedNodes(res)
        }

        return res
    }






    suspend fun queryCountryNodes(countryCode: String) = nodeInfoRepository.findByCountry(countryCode, NodeSelectMode.MANUAL)


    companion object {
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer(nodeListViewModelInitializer)
        }
    }
}
