/*
 * Creates a NodeListViewModel from CreationExtras. It casts the application to MyApplication and
 * passes its adManager as the repository.
 */
package app.nodelist

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import com.torteren.hiveproxy.MyApplication

val nodeListViewModelInitializer: CreationExtras.() -> NodeListViewModel = {
    createSavedStateHandle()
    val application = this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as MyApplication
    NodeListViewModel(
        application.adManager
    )
}
