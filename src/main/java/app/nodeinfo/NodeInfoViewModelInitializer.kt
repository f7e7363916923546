/*
 * Builds NodeInfoViewModel from CreationExtras by reading the application under APPLICATION_KEY
 * and passing in its nodeInfoRepository; the companion's INSTANCE is what NodeInfoViewModel's
 * factory registers.
 */
package app.nodeinfo

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.torteren.hiveproxy.MyApplication
import kotlin.jvm.internal.Lambda

class NodeInfoViewModelInitializer : Lambda<NodeInfoViewModel>(1), (CreationExtras) -> NodeInfoViewModel {
    override fun invoke(extras: CreationExtras): NodeInfoViewModel {
        // A missing key, or an application of another type, makes this cast throw.
        val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as MyApplication
        return NodeInfoViewModel(application.nodeInfoRepository)
    }

    companion object {
        val INSTANCE = NodeInfoViewModelInitializer()
    }
}
