/*
 * Holds a boolean LiveData flag that starts as false, and exposes the repository the model was
 * built with. The companion builds one ViewModelProvider.Factory when the class loads. That
 * factory registers NodeInfoViewModelInitializer, so the framework can build the model with the
 * application's repository.
 */
package app.nodeinfo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import app.node.dao.NodeInfoRepository

class NodeInfoViewModel(private val nodeInfoRepository: NodeInfoRepository) : ViewModel()
{
    private val _state: MutableLiveData<Boolean>

    val state: LiveData<Boolean>
        get() = this._state

    /**
     * Returns the same backing object as state, so callers can change what observers of state
     * receive.
     */
    val mutableState: MutableLiveData<Boolean>
        get() = this._state

    val repository: NodeInfoRepository
        get() = this.nodeInfoRepository

    companion object {
        val factory: ViewModelProvider.Factory

        init {
            val builder = InitializerViewModelFactoryBuilder()
            builder.addInitializer(NodeInfoViewModel::class, NodeInfoViewModelInitializer.INSTANCE)
            factory = builder.build()
        }
    }

    init {
        this._state = MutableLiveData(false)
    }
}
