/*
 * A one-argument function object whose kind selects the behaviour. Kinds 0 and 1 cast the argument
 * to Boolean and return Unit, and any other kind builds a NodeInfoViewModel from the application's
 * repository found in CreationExtras.
 */
package app.connect

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.nodeinfo.NodeInfoViewModel
import com.torteren.hiveproxy.MyApplication

class ViewModelInitializer(private val kind: Int) : (Any) -> Any {
    override fun invoke(value: Any): Any {
        return when (kind) {
            0 -> {
                // Accepts a Boolean and ignores it
                value as Boolean
                Unit
            }
            1 -> {
                value as Boolean
                Unit
            }
            else -> {
                val extras = value as CreationExtras
                // Throws if the extras lack the application or it is not a MyApplication.
                val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as MyApplication
                val repository = application.repository
                NodeInfoViewModel(repository)
            }
        }
    }

    companion object {
        val BOOLEAN_IGNORER = ViewModelInitializer(0)
        val BOOLEAN_IGNORER_ALT = ViewModelInitializer(1)
        val VIEW_MODEL_FACTORY = ViewModelInitializer(2)
    }
}
